/*
 * Tracks the app's BaseActivity instances in a process-wide singleton, alongside a login status
 * code and a list of services. Activities are stored as weak references, so being registered does
 * not keep an activity from being collected; collected entries return null and are skipped by both
 * scans. register and unregister lock the reference list and are meant to be paired, while
 * addService and the login status accessors take no lock. The constructor is private, so
 * getInstance is the only way to reach the object.
 */
package unnamed;

import android.app.Activity;
import android.app.Service;

import com.talletia.androidsdk.log.LogEx;
import com.talletia.iptvclient.common.uiframe.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityTracker extends TimedObject
{
    private static ActivityTracker instance = null;
    
    private static Activity currentActivity = null;
    
    private List<WeakReference<BaseActivity>> activityRefs = null;
    
    private List<Service> services = null;
    
    private int loginStatus = 0;
    
    private boolean isLoggedIn = false;
    
    private boolean isForeground = false;
    
    private boolean isPaused = false;
    
    private boolean initialized = false;
    
    private ActivityTracker()
    {
        activityRefs = new ArrayList<WeakReference<BaseActivity>>();
        services = new ArrayList<Service>();
        this.initialize();
    }
    
    /**
     * Builds the tracker on first use under the class lock and logs that creation; later calls
     * return the same object without logging.
     */
    public static ActivityTracker getInstance()
    {
        synchronized (ActivityTracker.class)
        {
            if (null != instance)
            {
                return instance;
            }
            
            LogEx.info("ActivityMgr", "ActivityMgr is null ,create new.");
            instance = new ActivityTracker();
            return instance;
        }
    }
    
    /**
     * Stores the code as given, with no range check; getLoginStatus returns it, starting from 0.
     */
    public void setLoginStatus(int iLoginStatus)
    {
        loginStatus = iLoginStatus;
    }
    
    public int getLoginStatus()
    {
        return loginStatus;
    }
    
    public static Activity getCurrentActivity()
    {
        return currentActivity;
    }
    
    /**
     * Null services are ignored; the same service added twice is kept twice.
     */
    public void addService(Service service)
    {
        if (null != service)
        {
            services.add(service);
        }
    }
    
    public void register(BaseActivity activity)
    {
        if (null != activity)
        {
            boolean bFound = false;
            synchronized (activityRefs)
            {
                for (WeakReference<BaseActivity> item : activityRefs)
                {
                    if (null != item.get() && item.get().equals(activity))
                    {
                        bFound = true;
                        // Stops at the first live match, leaving the list unchanged for an
                        // activity that is already present.
                        break;
                    }
                }
                
                if (!bFound)
                {
                    activityRefs.add(new WeakReference<BaseActivity>(activity));
                }
            }
        }
    }
    
    public void unregister(BaseActivity activity)
    {
        if (null != activity)
        {
            synchronized (activityRefs)
            {
                int n = activityRefs.size();
                for (int i = 0; i < n; i++)
                {
                    WeakReference<BaseActivity> item = activityRefs.get(i);
                    // The size n is read before the loop; breaking right after removing index i
                    // keeps the loop from running past the shortened list.
                    if (null != item && null != item.get() && item.get().equals(activity))
                    {
                        activityRefs.remove(i);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Idempotent: the constructor already calls it, so any further call only finds the flag set
     * and returns.
     */
    public void initialize()
    {
        if (this.initialized)
        {
            return;
        }
        
        this.initialized = true;
    }
}
