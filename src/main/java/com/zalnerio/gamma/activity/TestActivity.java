/*
 * Shows the test layout and passes its root view, the one with id main, together with a new
 * InsetsListener(0) to d0_2.u.
 */
package com.zalnerio.gamma.activity;

import android.os.Bundle;

import callbacks.InsetsListener;

import com.gamma.vpn.R;

import f.k_2;

import k0.d0_2;

public final class TestActivity extends k_2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        d0_2.u(findViewById(R.id.main), new InsetsListener(0));
    }
}
