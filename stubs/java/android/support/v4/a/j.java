/*
 * Stand-in for the support library's Fragment under its obfuscated name. It extends the platform
 * android.app.Fragment and hands each obfuscated member on to the platform call it stands for.
 */
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class j extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onResume() {
        o();
    }

    /** onResume */
    public void o() {
        super.onResume();
    }

    /** setArguments */
    public void g(Bundle args) {
        setArguments(args);
    }

    /** getArguments */
    public Bundle g() {
        return getArguments();
    }

    /** getActivity */
    public Activity i() {
        return getActivity();
    }

    /** getContext */
    public Context h() {
        return getContext();
    }

    /** getResources */
    public Resources j() {
        return getResources();
    }

    /** getString */
    public String a(int resId) {
        return getString(resId);
    }
}
