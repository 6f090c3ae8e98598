package com.data.datasdk.util;

import android.app.Activity;
import android.content.Intent;

import com.data.datasdk.activity.FragmentContainerActivity;

import java.io.Serializable;

public class StartFragmentUtil {

    /**
     * Opens the page without a bean; EXTRA_BEAN is then null.
     */
    public static void startFragment(String title, String fragmentClassName, Activity activity) {
        startFragment(title, fragmentClassName, activity, null);
    }

    /**
     * Opens a page: the title over the fragment made from the class name, with the bean in its
     * arguments.
     */
    public static void startFragment(String title, String fragmentClassName, Activity activity, Serializable bean) {
        Intent intent = new Intent(activity, FragmentContainerActivity.class);
        intent.putExtra(FragmentContainerActivity.EXTRA_TITLE, title);
        // Only the class name travels, so it must name a fragment class the container can create.
        intent.putExtra(FragmentContainerActivity.EXTRA_FRAGMENT, fragmentClassName);
        // The bean travels in the intent extras, which is why it must be Serializable.
        intent.putExtra(FragmentContainerActivity.EXTRA_BEAN, bean);
        activity.startActivity(intent);
    }
}
