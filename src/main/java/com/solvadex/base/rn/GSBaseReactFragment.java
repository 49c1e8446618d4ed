/*
 * Hosts a React Native screen inside a fragment by driving a GSReactActivityDelegate through the
 * fragment lifecycle. initView inflates a container and a loading view. onActivityCreated then
 * creates the delegate once, starts the React context if needed and places the delegate's root
 * view in the container, and the loading view is hidden once a context exists. Resume, pause,
 * destroy, activity results and permission results are forwarded to the delegate, so those
 * callbacks assume onActivityCreated has already run.
 */
package com.solvadex.base.rn;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.solvadex.R;
import com.solvadex.base.GSBaseApplication;
import com.solvadex.base.GSBaseFragment;

public class GSBaseReactFragment extends GSBaseFragment implements ReactInstanceManager.ReactInstanceEventListener {

    protected GSReactActivityDelegate mDelegate;
    protected String mPageParams;
    protected String mUrl;

    protected LinearLayout mContentView;
    protected View mLoadingView;

    protected  View mContainer;

    @Override
    public void kickOut() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached, so a view re-created after a return from the back stack
        // reuses the same root rather than inflating a new one.
        if(mContainer == null){
            mContainer = initView(inflater, container);
        }

        return mContainer;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The delegate is built once per fragment instance. Later calls return early and keep the
        // root view already placed in the cached container.
        if(mDelegate != null){
            return;
        }

        mDelegate = createReactActivityDelegate();
        // Subclasses supply launch options through getLaunchBundle, which defaults to null, and
        // these are set before the delegate's onCreate.
        mDelegate.setLaunchBundle(getLaunchBundle());
        mDelegate.onCreate(savedInstanceState);

        // The listener is registered before context creation starts. A context that already
        // exists has fired its initialized event, so it is handled here directly.
        mDelegate.getReactInstanceManager().addReactInstanceEventListener(this);
        if (mDelegate.getReactInstanceManager().getCurrentReactContext() != null) {
            mLoadingView.setVisibility(View.GONE);
        }

        // Creation starts only if the instance manager has not begun it. A manager shared with an
        // earlier screen may already be creating the context or have created it.
        if (!mDelegate.getReactInstanceManager().hasStartedCreatingInitialContext()) {
            mDelegate.getReactInstanceManager().createReactContextInBackground();
        }

        // Clearing first keeps the React root view the container's only child.
        mContentView.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mDelegate.getReactRootView().setBackgroundColor(Color.TRANSPARENT);
        mContentView.setBackgroundColor(Color.TRANSPARENT);

        mContentView.addView(mDelegate.getReactRootView(), params);

    }

    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    public String getMainComponentName() {
        return GSBaseApplication.getApplication().getReactMainModuleName();
    }




    @Override
    public void onReactContextInitialized(final ReactContext context) {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the delegate is destroyed, so the instance manager stops
        // calling back into this fragment.
        mDelegate.getReactInstanceManager().removeReactInstanceEventListener(this);
        mDelegate.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the delegate, and the superclass handler is not called.
        mDelegate.onActivityResult(requestCode,resultCode,data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        mDelegate.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    protected final ReactNativeHost getReactNativeHost() {
        return mDelegate.getReactNativeHost();
    }

    protected final ReactInstanceManager getReactInstanceManager() {
        return mDelegate.getReactInstanceManager();
    }

    protected Bundle getLaunchBundle() {
        return null;
    }

    /**
     * Subclasses can override this. The default renders the component named by
     * getMainComponentName in the host activity.
     */
    protected GSReactActivityDelegate createReactActivityDelegate() {
        return new GSReactActivityDelegate(getActivity(), getMainComponentName());
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_gs_base_react,container,false);
        mContentView = (LinearLayout) view.findViewById(R.id.ll_react_container);
        mLoadingView = view.findViewById(R.id.v_loading_view);

        view.setBackgroundColor(Color.TRANSPARENT);

        return view;
    }
}
