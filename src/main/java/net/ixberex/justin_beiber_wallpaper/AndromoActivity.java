package net.ixberex.justin_beiber_wallpaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. Its onCreate sets the content through the setContentView() hook and
 * sets up the action bar, which shows Up when the parent named by getParentClassNamesArray() can
 * be reached.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    public static class ParentChecker {

        // True when the activity's parent names an existing class other than its own.
        public boolean isReachable(AndromoActivity activity, String theme)
        {
            return activity.getParentClass() != null;
        }
    }

    protected abstract String getActivityTypeForAnalytics();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract void setContentView();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    // Called when ads may be loaded after the screen is shown
    public void onDelayedAdLoad()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView();

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (!isToolbarEnabled())
                actionBar.hide();
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleId)
    {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        Class<?> parentClass = getParentClass();
        if (item.getItemId() == android.R.id.home && parentClass != null) {
            Intent intent = new Intent(this, parentClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // The first class of getParentClassNamesArray() that exists and is not this activity's own
    private Class<?> getParentClass()
    {
        String[] classNames = getParentClassNamesArray();
        if (classNames != null) {
            for (String className : classNames) {
                try {
                    Class<?> parentClass = Class.forName(className);
                    if (parentClass != getClass())
                        return parentClass;
                }
                catch (ClassNotFoundException e) {
                }
            }
        }
        return null;
    }
}
