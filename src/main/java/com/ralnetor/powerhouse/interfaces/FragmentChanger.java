/*
 * Lets a screen ask its host to replace, add or remove a fragment, passing a Bundle, a title and a
 * backStatus flag.
 */
package com.ralnetor.powerhouse.interfaces;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface FragmentChanger {
    void onFragmentReplace(Fragment f, Bundle b, String title, boolean backStatus);
    void onFragmentAdd(Fragment f, Bundle b,String title,boolean backStatus);
    void onFragmentRemove(Fragment f);
}
