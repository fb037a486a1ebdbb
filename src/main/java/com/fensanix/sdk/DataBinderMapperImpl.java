/*
 * Maps the SDK's layouts to their generated binding classes for the data-binding runtime.
 * getLayoutId turns a root view's tag into a layout id, and getDataBinder checks that tag and
 * turns a layout id into a binding. convertBrIdToString names binding variables. NAMES, LAYOUTS
 * and the switch in getDataBinder share one index order, so a new layout must go into all three at
 * the same position.
 */
package com.fensanix.sdk;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.AgentTextBindingImpl;
import app.ui.binding.UploadingImageBindingImpl;
import app.ui.binding.FragmentJivoChatBindingImpl;
import app.ui.binding.ClientTextBindingImpl;
import app.ui.binding.UploadingFileBindingImpl;
import app.ui.binding.EventBindingImpl;
import app.ui.binding.AgentFileBindingImpl;
import app.ui.binding.AgentImageBindingImpl;
import app.ui.binding.ClientImageBindingImpl;
import app.ui.binding.ClientFileBindingImpl;

/**
 * The layouts of the SDK and their bindings, found by the root tag "layout/NAME_0".
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final String[] NAMES = {"fragment_jivo_chat", "dg_item_agent_file", "dg_item_agent_image",
            "dg_item_agent_text", "dg_item_client_file", "dg_item_client_image", "dg_item_client_text",
            "dg_item_event", "dg_item_uploading_file", "dg_item_uploading_image"};
    private static final int[] LAYOUTS = {R.layout.fragment_jivo_chat, R.layout.dg_item_agent_file,
            R.layout.dg_item_agent_image, R.layout.dg_item_agent_text, R.layout.dg_item_client_file,
            R.layout.dg_item_client_image, R.layout.dg_item_client_text, R.layout.dg_item_event,
            R.layout.dg_item_uploading_file, R.layout.dg_item_uploading_image};
    /**
     * The position is the binding variable id: id 2 names view and id 3 names viewModel.
     */
    private static final String[] VARIABLES = {"_all", "fragment", "view", "viewModel"};
    // The Kotlin bindings take a non-null component.
    private static final DataBindingComponent COMPONENT = new DataBindingComponent() {
    };

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int index = indexOf(layoutId);
        // Unknown layout ids yield null rather than an exception.
        if (index < 0) return null;
        Object tag = view.getTag();
        // For R.layout.dg_item_event, indexOf gives 7 and the root tag must equal
        // layout/dg_item_event_0. Any other tag, null included, throws.
        if (!("layout/" + NAMES[index] + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + NAMES[index] + " is invalid. Received: " + tag);
        }
        DataBindingComponent c = component != null ? component : COMPONENT;
        switch (index) {
            case 0: return new FragmentJivoChatBindingImpl(c, view);
            case 1: return new AgentFileBindingImpl(c, view);
            case 2: return new AgentImageBindingImpl(c, view);
            case 3: return new AgentTextBindingImpl(c, view);
            case 4: return new ClientFileBindingImpl(c, view);
            case 5: return new ClientImageBindingImpl(c, view);
            case 6: return new ClientTextBindingImpl(c, view);
            case 7: return new EventBindingImpl(c, view);
            case 8: return new UploadingFileBindingImpl(c, view);
            // Only index 9 reaches here, since indexOf returns 0 to 9 or a negative value that has
            // already returned.
            default: return new UploadingImageBindingImpl(c, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Always null, so binding a layout from several root views yields no binding.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        for (int i = 0; i < NAMES.length; i++) {
            if (("layout/" + NAMES[i] + "_0").equals(tag)) return LAYOUTS[i];
        }
        // Reached for an unknown or null tag; 0 is never a valid resource id.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Ids outside 0 to 3 give null.
        return id >= 0 && id < VARIABLES.length ? VARIABLES[id] : null;
    }

    /**
     * Linear scan of LAYOUTS, giving -1 when the id is absent.
     */
    private static int indexOf(int layoutId) {
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i] == layoutId) return i;
        }
        return -1;
    }
}
