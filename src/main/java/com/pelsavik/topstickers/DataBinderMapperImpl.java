/*
 * Builds data-binding objects for inflated layouts. getDataBinder looks up the layout id in
 * layoutIdMap, checks the root view's tag, and builds ActivityStickerEditorBindingImpl only for
 * activity_sticker_editor with the tag "layout/activity_sticker_editor_0". getLayoutId maps that
 * tag back to the layout id. collectDependencies adds the base adapters mapper to the returned
 * list.
 */
package com.pelsavik.topstickers;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import com.pelsavik.topstickers.databinding.ActivityStickerEditorBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {

	/**
	 * Maps layout ids to binding type 2. SparseIntArray returns 0 for unknown ids, so 0 means the
	 * layout is not handled here. The crop screen of activity_crop_image is not in the app.
	 */
	private static final SparseIntArray layoutIdMap = new SparseIntArray(1);

	static {
		layoutIdMap.put(R.layout.activity_sticker_editor, 2);
	}

	@Override
	public List collectDependencies() {
		ArrayList dependencies = new ArrayList(1);
		dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return dependencies;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
		int bindingType = layoutIdMap.get(layoutId);
		// A type of 0 (unmapped id) skips every check and falls through to return null.
		if (bindingType > 0) {
			Object tag = view.getTag();
			if (tag == null) {
				// The tag names the layout variant; without it the binding class cannot be chosen.
				throw new RuntimeException("view must have a tag");
			}
			if (bindingType == 2) {
				if ("layout/activity_sticker_editor_0".equals(tag)) {
					return new ActivityStickerEditorBindingImpl(component, view);
				}
				throw new IllegalArgumentException(
						"The tag for activity_sticker_editor is invalid. Received: " + tag);
			}
		}
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
		// No mapped layout has several root views, so this overload only validates the first tag
		// and then returns null.
		if ((views != null) && (views.length != 0) && (layoutIdMap.get(layoutId) > 0)
				&& (views[0].getTag() == null))
			throw new RuntimeException("view must have a tag");
		return null;
	}

	@Override
	public int getLayoutId(String tag) {
		// Inverse of the tag check in getDataBinder; any other tag, null included, gives 0.
		if ("layout/activity_sticker_editor_0".equals(tag)) {
			return R.layout.activity_sticker_editor;
		}
		return 0;
	}

	@Override
	public String convertBrIdToString(int localId) {
		// BR holds only _all (0): no layout declares a variable.
		return localId == 0 ? "_all" : null;
	}
}
