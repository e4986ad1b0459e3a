/*
 * Keeps one navigation history shared by the app's activities: a stack of Bundles whose "back2"
 * string names the activity class to return to, plus a list of live activities searched by class
 * name. goBack pops the top Bundle, finishes the activities that lie between the current one and
 * the target in the list, and then finishes the current screen, relaunches the target with the
 * Bundle as extras, or falls back to the home activity. The goTo methods finish every activity
 * except one destination and reset or trim the stack, while shrink and destoryAC cut the stack or
 * the list at an index. All state is static, so every caller works on the same history.
 */
package com.elveza.android.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elveza.android.berlin.AcNameConstant;
import com.elveza.android.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class GoBack
{
    private static final String TAG = "GoBackStack";
 
    /**
     * Each entry is a Bundle whose "back2" string is a fully qualified activity class name; the
     * top entry is where the next goBack returns to. It stays null until setBackStackSize,
     * initialize or push creates it.
     */
    public static Stack<Bundle>  goBackStack;
    
    /**
     * Read by index in the methods below; findActivity treats later indices as newer, since it
     * returns the last match. Finishing an activity here does not remove it from this list.
     */
    public static List<Activity> activityList = new ArrayList<Activity>();
    
    /**
     * Set to false when the popped entry names a target class, and to true when it has no "back2",
     * so it ends up true after falling back to home.
     */
    public static boolean isFirstRun = true;
    
    public static boolean isExitApp = false;
    
    public static void setBackStackSize(int size)
    {
        if(goBackStack == null)
            goBackStack = new Stack<Bundle>();
        // Stack.setSize cuts off entries above the size, or pads with null entries when the size
        // is larger; locate skips those nulls.
        goBackStack.setSize(size);
    }
    
    public static void initialize()
    {
        if(goBackStack == null)
            goBackStack = new Stack<Bundle>();
        else
            goBackStack.clear();
    }
    
    public static Bundle pop()
    {
        // Returns null instead of throwing when the stack was never created or is empty, and
        // goBack treats that null as having no recorded target.
        return (goBackStack != null && !goBackStack.isEmpty())?goBackStack.pop():null;
    }
    
    public static void goBack(final Activity ac)
    {
        goBack(ac, true);
    }
    
    /**
     * 页面跳转 
     * 判断从哪个页面执行返回操作，如果进入当前页面时，没有需要返回的页面 且isfirstrun=true 则
     * 如果ACStack有页面，按照当前页面的返回的页面类进行start启动；
     * 如果没有页面了，启动主页面；
     */
    public static void goBack(final Activity ac, boolean needResume)
    {
        // With needResume false, only the stack pop and the list cleanup happen, and no activity
        // is started or finished by the final step.
        final Bundle goBackTo = pop();
        if (goBackTo != null)
        {
            Class<?> classType = null;
            String back2 = goBackTo.getString("back2");
            Logger.v(TAG, "BackTo:" + back2);
            if (back2 != null)
            {
                try {
                    // A class name that cannot be loaded falls back to the home activity, as a
                    // missing "back2" does below.
                    classType = Class.forName(back2);
                } catch (ClassNotFoundException e) {
                    try {
                        classType = Class.forName(AcNameConstant.HomeActivity);
                    } catch (ClassNotFoundException e1) {
                        e1.printStackTrace();
                    }
                }
                isFirstRun = false;
            }
            else
            {
                try {
                    classType = Class.forName(AcNameConstant.HomeActivity);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                isFirstRun = true;
            }
            Logger.v(TAG, "classType:" + classType);
            int currentIndex = findActivity(ac.getClass().getName());
            Logger.v(TAG, "currentIndex:" + currentIndex);
            // Runs before the launch decision, so the activities between the current screen and
            // the target are already finishing when the list size is checked below.
            destroyActivities(back2, currentIndex);
                
            if(needResume)
            {
                final int mainIndex = findActivity(AcNameConstant.HomeActivity);
                Logger.v(TAG, "main index goback:" + mainIndex + ">>>>classType:" + classType + ">>>>>ac:" + ac+ ">>>>>"+ activityList.size());
                // The list still counts activities that have been asked to finish, so a size of 1
                // means only one activity was ever recorded, not that one is left running.
                if(activityList != null && activityList.size() <= 1)
                {//只剩当前页面时，启动主页面
                    Intent intent = new Intent();
                    intent.setClassName(ac, AcNameConstant.HomeActivity);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ac.startActivity(intent);
                    ac.finish();
                }
                else if(mainIndex < 0)
                {//主页面不在栈中，直接启动返回目标页面
                    // The popped Bundle is passed on as extras, so the target receives the same
                    // "back2" and any other keys that were pushed with it.
                    Intent intent = new Intent(ac, classType);
                    // An existing instance of the target is brought forward instead of a new one
                    // being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtras(goBackTo);
                    ac.startActivity(intent);
                    ac.finish();
                }
                else
                {//否则，直接finish返回当前页面的上个页面
                    // Home is recorded in the list, so ending the current activity is left to
                    // return to the one beneath it.
                    ac.finish();
                }
            }

        }
        else
        {
            Logger.v(TAG, ">>>>>ac:" + ac+ ">>>>>"+ activityList.size());
            if(activityList != null && activityList.size() <= 1)
            {
                Intent intent = new Intent();
                intent.setClassName(ac, AcNameConstant.HomeActivity);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ac.startActivity(intent);
                ac.finish();
            }
            else
                ac.finish();
        }
    }

    /**
     * 返回到自选股页面
     * 
     * @param ac
     */
    public static void goToSelfStockAC(final Activity ac)
    {
        String compareClass = "";
        // For that package the destination is the TabMainActivity class; for any other package it
        // is the home activity.
        if("com.elveza.android.gubaproj".equals(ac.getPackageName())) {
        	compareClass = "com.elveza.android.gubainfo.activity.TabMainActivity";//自选股页面
        	
        } else {
        	compareClass = AcNameConstant.HomeActivity;//主页
        }
        Iterators: for (final Activity activity : activityList) {
            if (activity.getClass().getName().toString()
                    .equals(compareClass))
            {
                Logger.i("goToSelfStockAC", "goToSelfStockAC==>>not remove" + activity.getClass());
                continue Iterators;
            }
            Logger.i("goToSelfStockAC", "goToSelfStockAC==>>remove" + activity.getClass());
            activity.finish();
        }
        // The history is reset to a single entry pointing at the destination, with needClean set,
        // so a later goBack from there returns to it.
        initialize();
        final Bundle goBackTo = new Bundle();
        goBackTo.putBoolean("needClean", true);
        goBackTo.putString("back2", compareClass);
        push(goBackTo);

        Intent intent = new Intent();
        intent.setClassName(ac,	compareClass);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ac.startActivity(intent);
    }
    
    /**
     * Walks the list from newest to oldest, finishing each activity until the first one whose
     * class name equals acName, which is kept; if none matches, every listed activity is finished.
     */
    public static void goToStockActivity(Context ac,String acName){//获取stockactivity,队列中排在stockactivity之后的activity全部finish
        for(int i=activityList.size()-1;i>=0;i--)
        {
            Activity activity = activityList.get(i);
            Logger.i("goToStockActivity","current activity is==>>"+activity.getClass().getSimpleName()+","+activity.hashCode());
            if(activity.getClass().getName().equals(acName)){
                Logger.i("goToStockActivity", "goToStockActivity==>>not remove" + activity.getClass().getSimpleName()+","+activity.hashCode());
                break;
            }else{
                Logger.i("goToStockActivity","goToStockActivity==>>remove" + activity.getClass().getSimpleName()+","+activity.hashCode());
                activity.finish();
            }
        }
        if(goBackStack==null||goBackStack.isEmpty()){
            return;
        }
        // Pops stack entries from the top down to and including the first entry whose "back2"
        // equals acName; if none matches, the whole stack is emptied.
        for(int i=goBackStack.size()-1;i>=0;i--){
            Bundle goBackTo = goBackStack.get(i);
            Logger.i("goToStockActivity","pop===>>>>>"+goBackTo.getString("back2"));
            if(goBackTo.getString("back2").equals(acName)){
                goBackStack.pop();
                return;
            }else{
                goBackStack.pop();
            }
        }
    }

    /**
     * 返回到主页面
     * 
     * @param ac
     */
    public static void goToMainActivity(final Activity ac)
    {
        // Same steps as goToSelfStockAC with the home activity as the only destination.
        Iterators: for (final Activity activity : activityList) {
            if (activity.getClass().getName().toString()
                    .equals(AcNameConstant.HomeActivity))
            {
                Logger.i("goToSelfStockAC", "goToSelfStockAC==>>not remove" + activity.getClass());
                continue Iterators;
            }
            Logger.i("goToSelfStockAC", "goToSelfStockAC==>>remove" + activity.getClass());
            activity.finish();
        }
        initialize();
        final Bundle goBackTo = new Bundle();
        goBackTo.putBoolean("needClean", true);
        goBackTo.putString("back2", AcNameConstant.HomeActivity);
        push(goBackTo);

        Intent intent = new Intent();
        intent.setClassName(ac,
                AcNameConstant.HomeActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ac.startActivity(intent);
    }
    
    /**
     * Finishes the list entries between fromIndex (the current activity) and the last entry for
     * back2, based on where home sits. Nothing happens when fromIndex is negative or back2 or home
     * is not in the list.
     */
    private static void destroyActivities(final String back2, int fromIndex)
    {
        Logger.v(TAG, "fromIndex:" + fromIndex);
        final int len = activityList == null ? 0 : activityList.size();
        if ((len >= 1) && (fromIndex >= 0))
        {
            final int toIndex = findActivity(back2);
            Logger.v(TAG, "toIndex:" + toIndex);
            if(toIndex >= 0)
            {
                final int mainIndex = findActivity(AcNameConstant.HomeActivity);
                Logger.v(TAG, "mainIndex:" + mainIndex);
                if(mainIndex >= 0)
                {
                    // Target is below the current one and not below home, e.g. list [Home, A, B,
                    // C] with current 3 and target A at 1: indices 3 and 2 are finished.
                    if (fromIndex > toIndex && toIndex >= mainIndex)
                    {
                        for (int i = fromIndex; i > toIndex; i--)
                        {
            
                            activityList.get(i).finish();
            
                        }
            
                    }
                    else if (fromIndex < toIndex && toIndex < mainIndex)
                    {
                        for (int i = toIndex - 1; i >= fromIndex; i--)
                        {
            
                            activityList.get(i).finish();
                        }
                    }
                    else if(fromIndex < mainIndex && toIndex >= mainIndex)
                    {
                        for(int i = activityList.size() - 1; i > toIndex; i--)
                        {
                            
                            activityList.get(i).finish();
                        }
                        for (int i = mainIndex - 1; i >= fromIndex; i--)
                        {
            
                            activityList.get(i).finish();
                        }
                    }
                }
            }
        }
    } 
    
    /**
     * Returns the highest index whose class name equals activityName, or -1 when there is no match
     * or the list is null or empty.
     */
    private static int findActivity(final String activityName)
    {
        final int len = activityList == null ? 0 : activityList.size();
        if (len >= 1)
        {
            for (int i = len - 1; i >= 0; i--)
            {
                if (activityList.get(i).getClass().getName().equals(activityName))
                {
                    return i;
                }
            }
            return -1;
        }
        else
            return -1;
    }
    
    // 从栈顶向下最多查找len项，返回back2所在的位置
    private static int locate(String back2, int len)
    {
        if(goBackStack == null || goBackStack.isEmpty())
            return -1;
        
        Bundle goBackTo = null;
        final int length =goBackStack.size();
        
        len = len > length ? length : len;
            // Indices are absolute, e.g. with 5 entries and len 2 only indices 4 and 3 are
            // checked; a len of zero or less checks none.
            for(int i = length - 1; i >= length - len; i--)
            {
                goBackTo = goBackStack.elementAt(i);
                if(goBackTo!= null && goBackTo.getString("back2").equals(back2))
                    return i;
            }
        return -1;
    }

    private static int locate(String back2)
    {
        if(goBackStack == null || goBackStack.isEmpty())
            return -1;
        return locate(back2, goBackStack.size());
    }

    /**
     * setSize(i) drops the found entry and all above it, e.g. stack [H, A, B, C] with back2 B
     * leaves [H, A]. Returns the index, or -1 with the stack unchanged.
     */
    public static int shrink(String back2, int len)
    {
        final int i = locate(back2, len);
    	if (i >= 0)
        {
            goBackStack.setSize(i);
        }
    	return i;
    }
    
    public static int shrink(String back2)
    {
        final int i = locate(back2);
    	if(i >= 0)
    	{
	    	goBackStack.setSize(i);
    	}
    	return i;
    }
    
    /**
     * Keeps the found entry and drops only those above it, e.g. [H, A, B, C] with back2 B leaves
     * [H, A, B].
     */
    public static int shrinkAbove(String back2)
    {
        final int i =locate(back2);
        if (i >= 0)
        {
            goBackStack.setSize(i + 1);
        }
        return i;

    }
    public static boolean isTop(String back2)
    {
        if(goBackStack == null || goBackStack.isEmpty())
            return false;
        return  goBackStack.peek().getString("back2").equals(back2);
    }
    
    public static void clean()
    {
        if(goBackStack != null)
            goBackStack.clear();
    }
    
    /**
     * The same index trims the stack and finishes list entries from i onward. The stack must
     * already exist, or setSize throws a NullPointerException.
     */
    public static void goBackAndDestoryAC(int i) {
    	goBackStack.setSize(i) ;
    	destoryAC(i) ;
    }
    
    /**
     * Finishes entries from index from up to end - 1, skipping nulls; the call does nothing if
     * from is outside the list or end is not between 1 and the list size.
     */
    public static void destoryAC(int from, final int end)
    {
        if(activityList == null || from < 0 || from >= activityList.size() || end <= 0 || end > activityList.size())
            return;
        for(int i = from;i < end; i++)
        {
            if(activityList.get(i) != null)
            {
                Logger.i("sss", ("destoryAC====>>>" + activityList.get(i).getClass().getName()));
                activityList.get(i).finish();
            }
        }
    }
    public static void destoryAC(int from)
    {
        if(activityList != null)
        {
            destoryAC(from, activityList.size());
        }
    }
    
    /**
     * Creates the stack on first use, so pushing works without calling initialize first.
     */
    public static void push(Bundle obj)
    {
        if(goBackStack == null)
            goBackStack = new Stack<Bundle>();
        goBackStack.push(obj);
    }

}
