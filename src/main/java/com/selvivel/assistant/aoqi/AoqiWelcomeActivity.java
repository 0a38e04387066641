/*
 * Gives the shared welcome screen this app's own default welcome image.
 */
package com.selvivel.assistant.aoqi;

import com.selvivel.assistant.common.main.WelcomeActivity;

public class AoqiWelcomeActivity extends WelcomeActivity {

    @Override
    protected int getDefaultWelcomeRes() {
        // Unqualified R resolves to this package's R, which defines welcome.
        return R.drawable.welcome;
    }

}
