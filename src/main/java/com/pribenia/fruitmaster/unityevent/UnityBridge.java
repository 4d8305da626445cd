package com.pribenia.fruitmaster.unityevent;

/**
 * 桥接类, 用于建立 Unity 调用 Java 行为的接口
 */
public interface UnityBridge {
  /**
   * 进入游戏
   */
  void EnterGameBridge();

  /**
   * 播放视频
   */
  void WatchVideoBridge();

  /**
   * 在游戏中播放场景广告和banner 广告，根据当前已通关卡数控制广告展现逻辑<p/>
   * @param level 关卡数
   */
  void PlayAdsBridge(int level);

  /**
   * 设置Banner是否可见
   */
  void SetBannerActiveBridge(boolean active);

  /**
   * 退出游戏
   */
  void QuitGameBridge();
}
