package com.cs.bd.luckydog.core.util;

import flow.frame.util.Logger;

/**
 * The SDK's name for the frame's Logger; setEnabled turns the same switch.
 */
public class LogUtil extends Logger {
}
