package com.pribenia.fruitmaster.unityevent;

/**
 * 桥接类, 用于接收 Unity 所有发送过来的消息
 *
 */
public interface UnityEventObserver extends UnityBridge {
}
