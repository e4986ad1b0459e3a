/*
 * Declares the abstract operations that a concrete subclass must supply. They cover stock lookup
 * and the add/remove list, fragment navigation, opening screens, login and user data, sharing, and
 * notification dialogs. No behaviour is defined here, so what each call does, which thread it runs
 * on, and when it returns all depend on the subclass.
 */
package com.elveza.android.gubaapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elveza.android.network.pm.xmpp.bean.EmPMbean;

import java.util.Vector;

public abstract class StockAPIAbstract
{
    
    public abstract String queryNameByCode(String code, String star);
    
    /**
     * Overload of the add/remove call below that also takes a Bundle and a Handler. The boolean
     * add chooses between adding and deleting code/star.
     */
    public abstract void addOrDelStock(Activity ctx,Bundle data, Handler h, boolean add, String code, String star);
    
    public abstract void addOrDelStock(Activity ctx, boolean add, String code, String star);
    
    public abstract void addFragment(boolean addToBackStack, final FragmentManager fragmentManager, Fragment fragment, String tag);
    
    public abstract void popBackFragment();
    
    public abstract void replceFragment(boolean addToBackStack, final FragmentManager fragmentManager, Fragment fragment, String tag);
    
    public abstract void clearFragment();
    
    public abstract void setGoBack(String url);
    
    public abstract void openWebViewFragment(String url);
    
    public abstract void openStockActivity(Context ctx, String name, String code);
    
    /**
     * Reports as a boolean whether star is already present. It is keyed on star alone, without
     * code.
     */
    public abstract boolean isAdded(String star);
    
    public abstract void openSelfStockManagerActvity(Context ctx);
    
    public abstract void openLoginActvity(Activity ctx);
    
    public abstract void reloadRes(Context paramContext);
    
    public abstract String getLoginData(Context ctx);
    
    public abstract Context getMyAppContext();
    
    public abstract FragmentManager getFragmentManager();
    
    /**
     * Both stock queries return a String and also take a Handler, so a subclass may return a value
     * directly, post results through the Handler, or do both.
     */
    public abstract String queryStock(Context ctx, String starleter, String type, Handler handler);
    
    public abstract String queryUSAStock(Context ctx, String starleter, Handler handler);
    
    /**
     * Takes the same arguments as queryStock but returns an int, not a String.
     */
    public abstract int isZhutiBar(Context ctx, String starleter, String type, Handler handler);
    
    public abstract String delStock(String star);
    
    public abstract String addStock(String star);
    
    /**
     * Returns every entry as a String array per row. The layout of each array is set by the
     * subclass.
     */
    public abstract Vector<String[]> getAllSelfStock();
    
    public abstract void sendToWxNoimg(Activity ctx, String title, String content, String url, boolean forTimeLine);
    
    public abstract void shareTowx(Activity ctx, int type, String img, String title, String content, String url, boolean forTimeLine);
    
    public abstract void shareSinaWeibo(Context ctx, String content, String url);
    
    public abstract void shareTencentWeibo(Context ctx, String content, String url);
    
    /**
     * The type argument is passed through with the EmPMbean, and its meaning is left to the
     * subclass.
     */
    public abstract void showNotifyDialog(Context ctx, EmPMbean entity, int type);
    
    public abstract Vector<String> getVecFreeStock();
    
    public abstract void showShareDialog(final Context ctx, final ShareDialogListener l);
    
    public abstract void autoLogin();
    
    public abstract String getUserInfoUrl();
    
}
