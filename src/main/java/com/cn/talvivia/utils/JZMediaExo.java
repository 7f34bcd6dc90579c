package com.cn.talvivia.utils;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * 视频播放内核：ExoPlayer 不可用，故沿用播放器自带的 MediaPlayer 内核（JZMediaSystem），
 * 由 Jzvd 通过 (Jzvd) 构造方法反射创建。
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
