package com.solmelin.bijiabao.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Host shadow: replaces Robolectric's TabHost shadow so that the real TabHost creates each tab's content. */
@Implements(TabHost.class)
public class ShadowTabHostRunsContent extends ShadowViewGroup {
}
