package com.solmelin.bijiabao.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host shadow: replaces Robolectric's TabSpec shadow so that the real TabSpec keeps its indicator and content. */
@Implements(TabHost.TabSpec.class)
public class ShadowTabSpecRunsContent {
}
