/*
 * Shows downloaded training material as a two-level RecyclerView list, with parent rows for groups
 * and child rows for the files of the one expanded group. Parent rows also carry a type header,
 * which needTitle shows only on the first row of each run of the same type. The first parent click
 * stores a serialized deep copy of the list in originalItems. Every toggle then makes
 * setChildItems recreate the collapsed parents from that copy and insert the chosen group's
 * children. Deleting a child removes it through Download and also drops its parent row when it was
 * the last child shown.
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

public class TrainDownloadedRecyclerViewAdapter extends RecyclerView.Adapter<TrainDownloadedRecyclerViewAdapter.ViewHolder> {

	/**
	 * Displayed rows; child rows always sit directly after their parent or a sibling, which the
	 * child delete handler depends on.
	 */
	private List<DownloadItem> mValues;
	private final DownloadFragment.OnListFragmentInteractionListener mListener;

	/**
	 * Source for every rebuild; null until the first parent click, refreshed when a delete removes
	 * a parent row.
	 */
	private List<DownloadItem> originalItems;
	/**
	 * Controls delete button visibility on child rows; read from the listener in edit() and
	 * onCreateViewHolder.
	 */
	private boolean edit = false;

	public TrainDownloadedRecyclerViewAdapter(List<DownloadItem> items, DownloadFragment.OnListFragmentInteractionListener listener) {
		mValues = items;
		mListener = listener;
	}

	/**
	 * Serializes the list and reads it back, so list and items must be Serializable; the result
	 * shares no objects with src, so flags changed on rebuilt rows never reach the snapshot.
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
	 * Re-reads the listener's edit mode and rebinds all rows so child delete buttons appear or
	 * disappear.
	 */
	public void edit() {
		if (mListener != null) {
			edit = mListener.editStatus();
		}
		notifyDataSetChanged();
	}

	/**
	 * Rebuild order: empty the list, copy the snapshot, reset expanded flags and drop children,
	 * then insert the requested group's children. The snapshot must be set first, which the parent
	 * click handler does. With snapshot [A, B], expanding A gives [A, a1, a2, B].
	 */
	public void setChildItems(boolean isExpanded, final String groupTitle, final String type) {
		// If copying fails, the exception is printed and the list is left empty.
		mValues.clear();
		try {
			mValues = deepCopy(originalItems);
			for (Iterator<DownloadItem> iterator = mValues.iterator(); iterator.hasNext(); ) {
				DownloadItem value = iterator.next();
				// Every parent starts collapsed, so opening one group closes any other.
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
				// Marking the fetched rows as non-parents selects the child layout and lets the
				// next rebuild remove them.
				downloadItem.setParent(false);
			}
			for (int i = 0; i < mValues.size(); i++) {
				DownloadItem value = mValues.get(i);
				// The first parent with the same group title and type receives the children; the
				// loop stops there.
				if (value.getGroup_title().equals(groupTitle) && value.getType().equals(type)) {
					value.setExpanded(isExpanded);
					mValues.addAll(i + 1, childList);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public TrainDownloadedRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is a layout resource id, inflated as is.
		final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		if (mListener != null) {
			// Newly created rows read the current edit mode here too, not only through edit().
			edit = mListener.editStatus();
		}
		return new TrainDownloadedRecyclerViewAdapter.ViewHolder(view, viewType);
	}

	@Override
	public int getItemViewType(int position) {
		return (mValues.get(position).isParent()) ? VIEW_TYPE_PARENT : VIEW_TYPE_ITEM;
	}

	@Override
	public void onBindViewHolder(final TrainDownloadedRecyclerViewAdapter.ViewHolder holder, int position) {
		holder.mItem = mValues.get(position);
		switch (holder.viewType) {
			case VIEW_TYPE_PARENT: {
				// The type header is shown only where needTitle finds the start of a new type.
				holder.mTypeTv.setVisibility(needTitle(position) ? View.VISIBLE : View.GONE);
				holder.mTypeTv.setText(holder.mItem.getType());
				holder.downloadedTitleTv.setText(holder.mItem.getGroup_title());
				BaseImage.showImage(holder.mItem.getImg(), holder.downloadedIv);
				holder.downloadedCountTv.setText(holder.mItem.getGroup_count() + "课件");
				holder.downloadedRightIv.setImageResource(holder.mItem.isExpanded() ? R.drawable.btn_arrowup_g : R.drawable.btn_arrowdown_g);
				// Every parent click toggles expansion; the first click also stores the snapshot
				// that all later rebuilds use.
				holder.mView.setOnClickListener(v -> {
					if (originalItems == null) {
						try {
							originalItems = deepCopy(mValues);
						} catch (IOException e) {
							e.printStackTrace();
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
					}
					// Flag and arrow change at once for feedback, then setChildItems rebuilds the
					// list with a fresh copy of this row marked expanded.
					holder.mItem.setExpanded(!holder.mItem.isExpanded());
					holder.downloadedRightIv.setImageResource(holder.mItem.isExpanded() ? R.drawable.btn_arrowup_g : R.drawable.btn_arrowdown_g);
					setChildItems(holder.mItem.isExpanded(), holder.mItem.getGroup_title(), holder.mItem.getType());
				});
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
					// The next row decides, together with the previous one, whether this is the
					// last shown child of its group.
					DownloadItem nextItem = null;
					if (holder.getAdapterPosition() + 1 < mValues.size()) {
						nextItem = mValues.get(holder.getAdapterPosition() + 1);
					}
					// The row above is read only while the holder still has an adapter position;
					// otherwise the parent check is skipped and only the item itself is removed.
					if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
						DownloadItem preItem = mValues.get(holder.getAdapterPosition() - 1);
						// Parent above and parent or list end below means the group has no other
						// shown child, so its parent row is removed; [A, a1, B] becomes [B], [A,
						// a1, a2, B] becomes [A, a2, B].
						if (preItem.isParent() && (nextItem == null || nextItem.isParent())) {
							mValues.remove(preItem);
							try {
								// The deleted child is still in mValues here, but setChildItems
								// strips all child rows on the next rebuild.
								originalItems = deepCopy(mValues);
							} catch (IOException | ClassNotFoundException e) {
								e.printStackTrace();
							}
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

	/**
	 * Answers yes at position 0 and no for a negative position, a null row or a null type;
	 * otherwise only when the type differs from the row directly above, which can be a child row
	 * while a group is expanded. Types [video, video, doc] show headers at positions 0 and 2.
	 */
	private boolean needTitle(int position) {
		if (position == 0) {
			return true;
		} else if (position < 0) {
			return false;
		} else {
			DownloadItem curItem = mValues.get(position);
			DownloadItem preItem = mValues.get(position - 1);
			if (curItem == null || preItem == null) {
				return false;
			}
			String curType = curItem.getType();
			String preType = preItem.getType();
			if (preType == null || curType == null) {
				return false;
			}
			if (curType.equals(preType)) {
				return false;
			} else {
				return true;
			}
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public final View mView;
		public DownloadItem mItem;
		public final int viewType;

		public TextView mTypeTv;
		public ImageButton downloadedDeleteIb;
		public TextView downloadedTitleTv;
		public TextView downloadedCountTv;
		public ImageView downloadedRightIv, downloadedIv;

		public TextView downloadedChildTv;
		public ImageButton downloadedChildDeleteButton;

		/**
		 * Only the views of the layout matching viewType are looked up; the fields for the other
		 * layout stay null.
		 */
		public ViewHolder(View view, int viewType) {
			super(view);
			this.mTypeTv = null;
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
					this.mTypeTv = (TextView) view.findViewById(R.id.downloaded_type_tv);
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
	 * Both view types are layout resource ids, used for inflation and for choosing which views the
	 * holder finds.
	 */
	private final static int VIEW_TYPE_PARENT = R.layout.fragment_train_downloaded_item;
	private final static int VIEW_TYPE_ITEM = R.layout.fragment_train_downloaded_child_item;
}
