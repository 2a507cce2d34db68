/*
 * Binds favorite contacts to rows of a SwipeListView. getView fills in an initial or a photo
 * loaded by Glide, the name and a fixed "mobile" label, then attaches per-position listeners.
 * Delete forwards to OnItemActionListener, the section area dials the first number, and the info
 * area opens the detail screen. An OffsetLayoutListener sets the list's left offset to the
 * measured width of the left layout minus the delete button's width.
 */
package com.dorrario.os11.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrario.os11.theme.R;
import com.dorrario.os11.theme.model.Contact;
import com.dorrario.os11.theme.others.SideBar;
import com.dorrario.os11.theme.others.SwipeListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

	@Override
	public Object getItem(int position) {
		return getContact(position);
	}

	/**
	 * Package-visible fields read by the click and layout listeners in this package.
	 */
	SwipeListView listView;

	Context context;

	List<Contact> contacts;

	/**
	 * May be null; delete and info taps then do nothing, while call taps still dial.
	 */
	OnItemActionListener clickListener;

	private LayoutInflater inflater;

	public FavoriteAdapter(Context p_context, List<Contact> p_contacts,SwipeListView listView,OnItemActionListener clickListener) {
		context = p_context;
		contacts = p_contacts;
		this.listView = listView;
		inflater = LayoutInflater.from(p_context);
		this.clickListener = clickListener;
	}

	public int getCount() {
		return contacts.size();
	}

	public Contact getContact(int position) {
		return contacts.get(position);
	}

	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(final int position, View view, ViewGroup viewgroup) {
		FavoriteViewHolder holder;
		if (view == null) {
			// The row layout's root must be a FrameLayout, since fromView and the returned view
			// rely on that cast.
			view = inflater.inflate(R.layout.item_ltv_favorite, viewgroup,
					false);
			holder = FavoriteViewHolder.fromView((FrameLayout) view);
			view.setTag(holder);

		} else {
			holder = (FavoriteViewHolder) view.getTag();
		}
		// Needs a non-empty name. The initial is shown only if SideBar.LETTERS contains it,
		// otherwise "#".
		String letter = contacts.get(position).getName().substring(0, 1).toUpperCase();
		// Example: "anna" becomes "A", and the text stays "#" unless a LETTERS entry equals "A".
		holder.letterText.setText("#");
		for (String item : SideBar.LETTERS) {
			if (item.equals(letter)) {
				holder.letterText.setText(letter);
				break;
			}
		}
		// Without a photo URI, the initial is shown instead of the avatar; with one, Glide loads
		// it and the initial is hidden. Both branches set both views, so a recycled row never
		// keeps the previous contact's state.
		if (contacts.get(position).getPhotoUri() == null) {
			holder.avatarImage.setVisibility(View.GONE);
			holder.letterText.setVisibility(View.VISIBLE);
		} else {
			holder.avatarImage.setVisibility(View.VISIBLE);
			com.bumptech.glide.Glide.with(context).load(contacts.get(position).getPhotoUri()).dontAnimate().into(holder.avatarImage);
			holder.letterText.setVisibility(View.GONE);
		}
		holder.nameText.setText(contacts.get(position).getName());
		holder.phoneTypeText.setText("mobile");
		// Listeners are recreated on every bind so each one captures the current position.
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, position));
		holder.sectionLayout.setOnClickListener(new CallClickListener(this, position));
		holder.infoLayout.setOnClickListener(new ContactDetailClickListener(this, position));
		// Adds another global layout listener each time a row is bound, and each one resets the
		// list's single offset from this row's measured widths.
		holder.leftLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OffsetLayoutListener(this, holder));
		// rootLayout is the view inflated or recycled above, so the recycled row itself is
		// returned.
		return holder.rootLayout;
	}

	public static interface OnItemActionListener {
		void onItemAction(View p_view, int position);
	}

	/**
	 * Caches a row's child views so that recycled rows skip the findViewById lookups.
	 */
	static class FavoriteViewHolder {
		 public final FrameLayout rootLayout;
		
		   public final RelativeLayout rightLayout;
		
		   public final Button deleteButton;
		
		   public final RelativeLayout leftLayout;
		
		   public final RelativeLayout sectionLayout;
		
		   public final TextView nameText;
		
		   public final TextView phoneTypeText;
		
		   public final ImageView infoImage;
		
		   private RelativeLayout infoLayout;

			public final TextView letterText;

			private CircleImageView avatarImage;
		   
		 private FavoriteViewHolder(FrameLayout rootLayout, RelativeLayout rightLayout, Button button, RelativeLayout leftLayout, RelativeLayout sectionLayout, TextView nameText,
		     TextView typeText, ImageView infoImage, RelativeLayout infoLayout,TextView letter,CircleImageView avatar) {
		   this.rootLayout = rootLayout;
		   this.rightLayout = rightLayout;
		   this.deleteButton = button;
		   this.leftLayout = leftLayout;
		   this.sectionLayout = sectionLayout;
		   this.nameText = nameText;
		   this.phoneTypeText = typeText;
		   this.infoImage = infoImage;
		   this.infoLayout = infoLayout;
		   this.letterText = letter;
			this.avatarImage = avatar;
		 }
		
		   
		 /**
		  * Looks up every child by id once; an id missing from the layout leaves that field null.
		  */
		 public static FavoriteViewHolder fromView(FrameLayout rootLayout) {
		 	RelativeLayout rightLayout =	(RelativeLayout) rootLayout.findViewById(R.id.rll_item_ltv_favorite__item_right);

			Button deleteButton = (Button) rootLayout.findViewById(R.id.btn_item_ltv_favorite__delete);
			RelativeLayout leftLayout = (RelativeLayout) rootLayout.findViewById(R.id.rll_item_ltv_favorite__item_left);
			RelativeLayout sectionLayout = (RelativeLayout) rootLayout.findViewById(R.id.rll_item_ltv_favorite__section);
			TextView nameText = (TextView) rootLayout.findViewById(R.id.txv_item_ltv_favorite__name);
			TextView typeText = (TextView) rootLayout.findViewById(R.id.txv_item_ltv_favorite__typephone);
			ImageView infoImage = (ImageView) rootLayout.findViewById(R.id.imv_item_ltv_favorite__info);
			RelativeLayout infoLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_infor);
			TextView letter = (TextView) rootLayout.findViewById(R.id.img_name);
			 CircleImageView avatar = (CircleImageView) rootLayout.findViewById(R.id.img);
			  return new FavoriteViewHolder(rootLayout, rightLayout, deleteButton, leftLayout, sectionLayout, nameText,
						typeText, infoImage, infoLayout, letter,avatar);
		   
		 }
		 }

}
