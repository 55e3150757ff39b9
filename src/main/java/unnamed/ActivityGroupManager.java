/*
 * Keeps one process-wide registry of BaseActivityGroup instances, held through weak references so
 * that registering a group does not by itself keep it reachable. Callers reach the single instance
 * through getInstance, then pair register and unregister calls. Both methods lock the reference
 * list, so they can run on different threads. A group registered twice is stored once, and both
 * scans skip entries whose group has already been collected.
 */
package unnamed;

import android.app.ActivityGroup;
import android.app.Service;

import com.talletia.iptvclient.common.uiframe.BaseActivityGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityGroupManager extends TimedObject
{
    private static ActivityGroupManager instance = null;
    
    private static ActivityGroup currentActivityGroup = null;
    
    private List<WeakReference<BaseActivityGroup>> groupRefs = null;
    
    private List<Service> services = null;
    
    private boolean initialized = false;
    
    private ActivityGroupManager()
    {
        groupRefs = new ArrayList<WeakReference<BaseActivityGroup>>();
        services = new ArrayList<Service>();
        this.initialize();
    }
    
    /**
     * Creates the instance lazily on the first call; the class lock makes concurrent first calls
     * share one object instead of each building its own.
     */
    public static ActivityGroupManager getInstance()
    {
        synchronized (ActivityGroupManager.class)
        {
            if (null != instance)
            {
                return instance;
            }
            
            instance = new ActivityGroupManager();
            return instance;
        }
    }
    
    public void register(BaseActivityGroup activityGroup)
    {
        if (null != activityGroup)
        {
            // Set when any live entry equals the group; the scan visits every entry either way,
            // and only a group with no live match is appended.
            boolean bFound = false;
            synchronized (groupRefs)
            {
                for (WeakReference<BaseActivityGroup> item : groupRefs)
                {
                    if (null != item.get() && item.get().equals(activityGroup))
                    {
                        bFound = true;
                    }
                }
                
                if (!bFound)
                {
                    groupRefs.add(new WeakReference<BaseActivityGroup>(activityGroup));
                }
            }
        }
    }
    
    public void unregister(BaseActivityGroup activityGroup)
    {
        if (null != activityGroup)
        {
            synchronized (groupRefs)
            {
                // The size is read once; breaking right after the removal is what keeps this
                // cached bound and the shifted indices in range.
                int n = groupRefs.size();
                for (int i = 0; i < n; i++)
                {
                    WeakReference<BaseActivityGroup> item = groupRefs.get(i);
                    if (null != item.get() && item.get().equals(activityGroup))
                    {
                        groupRefs.remove(i);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Runs its body only once per instance; the constructor already calls it, so later calls
     * return at once.
     */
    public void initialize()
    {
        if (initialized)
        {
            return;
        }
        
        initialized = true;
    }
}
