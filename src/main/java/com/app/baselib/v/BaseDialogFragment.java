/*
 * Base class for dialog fragments. onCreate applies the style, onCreateView inflates the subclass
 * layout once and reuses it afterwards, and onActivityCreated passes the dialog window to
 * setWindow and then calls init. Subclasses supply the layout id, the window setup and init.
 * EventBus registration is optional and paired: registerEventBus gates both the register call in
 * onCreateView and the unregister call in onDestroyView. show and dismiss commit while allowing
 * state loss, and they swallow exceptions.
 */
package com.app.baselib.v;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Survives view destruction, so the layout is inflated only once per fragment instance.
     */
    protected View rootView;

    /**
     * 设置Dialog的style样式
     * <p>
     * 样式必须要设置
     */
    public void setStyle() {
        // Runs from onCreate, before the dialog is built, which is when DialogFragment reads its
        // style.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    protected void setWindowParam(Window window, int width, int height,
                                  int gravity, float dimAmount, int animStyle, boolean cancelable) {

        Dialog dialog = getDialog();
        // Leaves the window untouched when the fragment has no dialog.
        if (dialog == null) {
            return;
        }

        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.setCancelable(cancelable);
        // A transparent background and zero decor padding let the given width and height apply
        // without the theme's frame around the content.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wmLayoutParams = window.getAttributes();
        wmLayoutParams.gravity = gravity;
        wmLayoutParams.dimAmount = dimAmount;
        // dimAmount, from 0 for clear to 1 for opaque, only takes effect while FLAG_DIM_BEHIND is
        // set.
        wmLayoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        wmLayoutParams.width = width;
        wmLayoutParams.height = height;

        window.setAttributes(wmLayoutParams);
        // A value of 0 keeps the theme's default window animations.
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) rootView = inflater.inflate(getLayoutId(), container, false);
        else {
            // A reused view may still be attached to its old parent. Adding it again while it has
            // a parent throws IllegalStateException, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.endViewTransition(rootView);
                parent.removeView(rootView);
            }
        }

        if (registerEventBus()) EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the window is configured before init runs.
        setWindow(getDialog().getWindow());
        init(savedInstanceState);
    }

    protected boolean registerEventBus() {
        return false;
    }

    protected abstract int getLayoutId();

    /**
     * 初始化窗体window属性
     */
    protected abstract void setWindow(Window window);

    /**
     * 初始化
     */
    protected abstract void init(@Nullable Bundle savedInstanceState);

    public boolean isFinishing() {
        // Also true once the fragment is detached.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            if (this.isAdded()) {
                transaction.remove(this)
                        .commitAllowingStateLoss();
            }

            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(this, tag);
            // Allowing state loss lets show run after onSaveInstanceState, and any failure is
            // silently ignored.
            transaction.commitAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }


    @Override
    public void dismiss() {
        try {
            dismissAllowingStateLoss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration in onCreateView, so each view lifetime registers once and
        // unregisters once.
        if (registerEventBus()) EventBus.getDefault().unregister(this);
    }

}
