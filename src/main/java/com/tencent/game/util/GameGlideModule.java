package com.tencent.game.util;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 的编译器据此生成 GlideApp
 */
@GlideModule
public final class GameGlideModule extends AppGlideModule {
}
