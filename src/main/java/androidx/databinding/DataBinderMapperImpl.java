/*
 * Maps the app's two data-binding layouts to their binding classes. getDataBinder picks a binding
 * by layout id for a single root view, and getLayoutId turns a root view's tag back into that id.
 */
package androidx.databinding;

import android.view.View;

import com.britevan.dubaiart.R;
import com.britevan.dubaiart.databinding.FragmentDeleteAccountBindingImpl;
import com.britevan.dubaiart.databinding.FragmentEmailPreferencesBindingImpl;

/**
 * DataBindingUtil's static initializer does "new androidx.databinding.DataBinderMapperImpl()": the
 * Android Gradle plugin generates this class; without it the app supplies it, mapping each layout
 * to the app's binding class (com.britevan.dubaiart.databinding).
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_delete_account) {
            return new FragmentDeleteAccountBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_email_preferences) {
            return new FragmentEmailPreferencesBindingImpl(component, view);
        }
        // Any other layout id gets no binding.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Multi-root layouts never get a binding from this mapper, whatever the id.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/fragment_delete_account_0".equals(tag)) return R.layout.fragment_delete_account;
        if ("layout/fragment_email_preferences_0".equals(tag)) return R.layout.fragment_email_preferences;
        // An unrecognised tag gives 0 rather than a layout id.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only binding-resource id 0 has a name here, the catch-all "_all".
        return id == 0 ? "_all" : null;
    }
}
