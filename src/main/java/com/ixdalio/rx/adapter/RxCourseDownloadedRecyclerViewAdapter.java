/*
 * Shows downloaded courses as a two-level RecyclerView list, with parent rows for course groups
 * and child rows for the files of one expanded group. mValues is the displayed list, and
 * originalItems is a serialized deep copy of it taken on the first expand click. Each toggle makes
 * setChildItems rebuild the list from that copy, so at most one group is open at a time. Delete
 * buttons remove items through Download and from both lists, and the edit flag read from the
 * listener decides whether those buttons show.
 */
package com.ixdalio.rx.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdalio.qx.R;
import com.ixdalio.qx.download.Download;
import com.ixdalio.qx.download.entity.DownloadItem;
import com.ixdalio.rx.fragment.DownloadFragment;
import com.jallevo.app.rx.base.image.BaseImage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.List;

public class RxCourseDownloadedRecyclerViewAdapter extends RecyclerView.Adapter<RxCourseDownloadedRecyclerViewAdapter.ViewHolder> {

	/**
	 * Rows currently shown, in display order; setChildItems puts child rows directly after their
	 * parent row, and the child delete handler relies on this when it looks at its neighbours.
	 */
	private List<DownloadItem> mValues;
	private final DownloadFragment.OnListFragmentInteractionListener mListener;
	/**
	 * Snapshot that rebuilds start from; null until the first expand click, and refreshed after
	 * deletions that remove a parent-level row so a later rebuild does not bring that row back.
	 */
	private List<DownloadItem> originalItems;
	/**
	 * Whether delete buttons are visible; copied from the listener's editStatus in edit() and
	 * onCreateViewHolder.
	 */
	private boolean edit = false;

	public RxCourseDownloadedRecyclerViewAdapter(List<DownloadItem> items, DownloadFragment.OnListFragmentInteractionListener listener) {
		mValues = items;
		mListener = listener;
	}

	/**
	 * Copies by writing the list with Java serialization and reading it back, so the list and its
	 * items must be Serializable or writeObject throws an IOException; the returned objects share
	 * no state with src, which lets setChildItems change expanded and parent flags without
	 * altering the snapshot.
	 */
	public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(byteOut);
		out.writeObject(src);
		ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
		ObjectInputStream in = new ObjectInputStream(byteIn);
		@SuppressWarnings("unchecked")
		List<T> dest = (List<T>) in.readObject();
		return dest;
	}

	/**
	 * Call after the listener's edit mode changes; the full refresh rebinds every row so each
	 * delete button picks up the new visibility.
	 */
	public void edit() {
		if (mListener != null) {
			edit = mListener.editStatus();
		}
		notifyDataSetChanged();
	}

	/**
	 * Rebuilds mValues from originalItems, which the parent click handler sets before calling
	 * here. With snapshot [A, B, C], expanding B gives [A, B, b1, b2, C]; expanding A next gives
	 * [A, a1, B, C], because every rebuild starts again from collapsed parents.
	 */
	public void setChildItems(boolean isExpanded, final String groupTitle, final String type) {
		// If the copy below fails, the exception is only printed and the list stays empty.
		mValues.clear();
		try {
			mValues = deepCopy(originalItems);
			for (Iterator<DownloadItem> iterator = mValues.iterator(); iterator.hasNext(); ) {
				DownloadItem value = iterator.next();
				// Clearing every expanded flag leaves at most one group open after the rebuild.
				value.setExpanded(false);
				if (!value.isParent()) {
					iterator.remove();
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if (isExpanded) {
			List<DownloadItem> childList = Download.getDownloadItemsByGroupAndType(groupTitle, type, 3);
			for (DownloadItem downloadItem : childList) {
				// Forcing isParent to false makes getItemViewType bind these rows with the child
				// layout and lets the next rebuild strip them.
				downloadItem.setParent(false);
			}
			for (int i = 0; i < mValues.size(); i++) {
				DownloadItem value = mValues.get(i);
				if (value.getGroup_title() != null && value.getGroup_title().equals(groupTitle)) {
					if (value.getType() == type || value.getType().equals(type)) {
						value.setExpanded(isExpanded);
						// Only the first parent matching both title and type gets the children,
						// inserted right after it.
						mValues.addAll(i + 1, childList);
						break;
					}
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The view type is a layout resource id, so it is inflated directly.
		final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		if (mListener != null) {
			// Reading the flag here as well keeps newly created rows in step with the listener's
			// current edit mode.
			edit = mListener.editStatus();
		}
		return new ViewHolder(view, viewType);
	}

	@Override
	public int getItemViewType(int position) {
		return (mValues.get(position).isParent()) ? VIEW_TYPE_PARENT : VIEW_TYPE_ITEM;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		holder.mItem = mValues.get(position);
		switch (holder.viewType) {
			case VIEW_TYPE_PARENT: {
				// Visibilities are reset because a recycled parent holder may last have been bound
				// to a single-file row that hid them.
				holder.downloadedCountTv.setVisibility(View.VISIBLE);
				holder.downloadedRightIv.setVisibility(View.VISIBLE);
				holder.downloadedTitleTv.setText(holder.mItem.getGroup_title());
				BaseImage.showImage(holder.mItem.getImg(), holder.downloadedIv);
				holder.downloadedCountTv.setText(holder.mItem.getGroup_count() + "课件");
				holder.downloadedRightIv.setImageResource(holder.mItem.isExpanded() ? R.drawable.btn_arrowup_g : R.drawable.btn_arrowdown_g);
				holder.mView.setOnClickListener(v -> {
					// A group count of zero marks a single downloaded file shown at parent level,
					// so a click opens it through the listener instead of expanding.
					if (holder.mItem.getGroup_count() == 0) {
						if (mListener != null) {
							mListener.onListFragmentInteraction(holder.mItem);
						}
					} else {
						if (originalItems == null) {
							try {
								// The snapshot is taken from the list as it stands at the first
								// expand click and afterwards only replaced by deletions.
								originalItems = deepCopy(mValues);
							} catch (IOException e) {
								e.printStackTrace();
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
						}
						// The toggled flag and arrow give immediate feedback; setChildItems then
						// replaces this item with a fresh copy that carries the expanded state.
						holder.mItem.setExpanded(!holder.mItem.isExpanded());
						holder.downloadedRightIv.setImageResource(holder.mItem.isExpanded() ? R.drawable.btn_arrowup_g : R.drawable.btn_arrowdown_g);
						setChildItems(holder.mItem.isExpanded(), holder.mItem.getGroup_title(), holder.mItem.getType());
					}
				});
				holder.downloadedDeleteIb.setVisibility(View.GONE);
				// Single-file row: title from the item, a fixed count of one, no arrow, and a
				// delete button only in edit mode.
				if (holder.mItem.getGroup_count() == 0) {
					holder.downloadedTitleTv.setText(holder.mItem.getTitle());
					holder.downloadedCountTv.setText("1课件");
					holder.downloadedRightIv.setVisibility(View.GONE);
					holder.downloadedDeleteIb.setVisibility(edit ? View.VISIBLE : View.GONE);
					holder.downloadedDeleteIb.setOnClickListener(v -> {
						Download.delete(holder.mItem);
						mValues.remove(holder.mItem);
						try {
							// Re-snapshotting keeps the deleted row from returning on the next
							// rebuild.
							originalItems = deepCopy(mValues);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						notifyDataSetChanged();
					});
				}
				break;
			}
			case VIEW_TYPE_ITEM: {
				holder.downloadedChildTv.setText(holder.mItem.getTitle());
				holder.mView.setOnClickListener(v -> {
					if (mListener != null) {
						mListener.onListFragmentInteraction(holder.mItem);
					}
				});
				holder.downloadedChildDeleteButton.setVisibility(edit ? View.VISIBLE : View.GONE);
				holder.downloadedChildDeleteButton.setOnClickListener(v -> {
					Download.delete(holder.mItem);
					// Children are inserted after their parent, so the row above is either the
					// parent or another child.
					DownloadItem preItem = mValues.get(holder.getAdapterPosition() - 1);
					DownloadItem nextItem = null;
					if (holder.getAdapterPosition() + 1 < mValues.size()) {
						nextItem = mValues.get(holder.getAdapterPosition() + 1);
					}
					// A parent above and a parent or the list end below means this is the group's
					// last shown child, so the parent row goes too; deleting a1 turns [A, a1, B]
					// into [B], while [A, a1, a2, B] becomes [A, a2, B].
					if (preItem.isParent() && (nextItem == null || nextItem.isParent())) {
						mValues.remove(preItem);
						try {
							// The child is still in mValues when this copy is made, which does not
							// matter because setChildItems drops all non-parent rows.
							originalItems = deepCopy(mValues);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					mValues.remove(holder.mItem);
					notifyDataSetChanged();
				});
				break;
			}
		}
	}

	@Override
	public int getItemCount() {
		return mValues.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public final View mView;
		public DownloadItem mItem;
		public final int viewType;

		public ImageButton downloadedDeleteIb;
		public TextView downloadedTitleTv;
		public TextView downloadedCountTv;
		public ImageView downloadedRightIv, downloadedIv;

		public TextView downloadedChildTv;
		public ImageButton downloadedChildDeleteButton;


		public ViewHolder(View view, int viewType) {
			super(view);
			this.downloadedDeleteIb = null;
			this.downloadedTitleTv = null;
			this.downloadedCountTv = null;
			this.downloadedRightIv = null;
			this.downloadedIv = null;
			this.downloadedChildTv = null;
			this.downloadedChildDeleteButton = null;
			mView = view;
			this.viewType = viewType;
			switch (viewType) {
				case VIEW_TYPE_PARENT:
					this.downloadedDeleteIb = (ImageButton) view.findViewById(R.id.downloaded_delete_ib);
					this.downloadedTitleTv = (TextView) view.findViewById(R.id.downloaded_title_tv);
					this.downloadedCountTv = (TextView) view.findViewById(R.id.downloaded_count_tv);
					this.downloadedRightIv = (ImageView) view.findViewById(R.id.downloaded_right_iv);
					this.downloadedIv = (ImageView) view.findViewById(R.id.downloaded_iv);
					break;
				case VIEW_TYPE_ITEM:
					this.downloadedChildTv = (TextView) view.findViewById(R.id.downloaded_child_tv);
					this.downloadedChildDeleteButton = (ImageButton) view.findViewById(R.id.downloaded_child_delete_ib);
					break;
			}
		}

	}

	/**
	 * View types are layout resource ids, which onCreateViewHolder inflates and the ViewHolder
	 * switches on to find its views.
	 */
	private final static int VIEW_TYPE_PARENT = R.layout.fragment_rxcoursedownloaded_item;
	private final static int VIEW_TYPE_ITEM = R.layout.fragment_rxcoursedownloaded_child_item;
}
