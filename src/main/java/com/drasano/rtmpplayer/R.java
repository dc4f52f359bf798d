package com.drasano.rtmpplayer;

public final class R {
  private R() {}

  public static final class drawable {
    public static int video_seek_progress=0x7f07021b;

    public static int video_seek_thumb=0x7f07021c;

    public static int video_seek_thumb_normal=0x7f07021d;

    public static int video_seek_thumb_pressed=0x7f07021e;

    private drawable() {}
  }

  public static final class id {
    public static int blankView=0x7f08009a;

    public static int btnPlay=0x7f0800c9;

    public static int hwTextureView=0x7f0802a1;

    public static int ivThumbnail=0x7f08037b;

    public static int layoutBottomController=0x7f0803de;

    public static int layoutController=0x7f0803e2;

    public static int layoutMain=0x7f0803f8;

    public static int pbLoading=0x7f080512;

    public static int sbProgress=0x7f08065d;

    public static int swTextureView=0x7f0806d8;

    public static int tvCurrentTime=0x7f0807d6;

    public static int tvTotalTime=0x7f080992;

    private id() {}
  }

  public static final class layout {
    public static int view_simple_video_player=0x7f0b0237;

    public static int view_vod_player=0x7f0b024d;

    private layout() {}
  }

  public static final class mipmap {
    public static int video_pause_normal=0x7f0d0348;

    public static int video_play_normal=0x7f0d0349;

    private mipmap() {}
  }
}
