/*
 * Shows a cat sound board as three fixed grids of three columns. Each grid is built from a set of
 * parallel arrays that hold a raw sound id, an image id and a string id for every tile.
 * onCreateView gives each RecyclerView a grid manager and an inner adapter, and each adapter's
 * holder looks up the tapped position in the fragment's arrays. It then plays that sound on the
 * shared MusicPlayer, or stops it if that sound is already playing. Taps in the second and third
 * grids play only for premium users in AppState and otherwise open the subscription screen, and
 * playback stops when the fragment pauses or stopMusic is called.
 */
package app.pets;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.PetBaseFragment;
import app.billing.AppState;
import app.media.MusicPlayer;
import app.model.TrackItem;

import com.garlalio.expert.R;
import com.garlalio.expert.activity.CatSubscrityActivity;

public class CatFragment extends PetBaseFragment {

    /**
     * Set A, shown in firstList: entry i of rawIdsA, imageIdsA and textIdsA describes the same
     * tile. The adapter takes its count from imageIdsA and indexes the other two with the same
     * position, so the three arrays must have equal lengths.
     */
    public int[] rawIdsA;

    public int[] imageIdsA;

    public int[] textIdsA;

    /**
     * Set B, shown in secondList, with three tiles; same parallel-array rule, with the count taken
     * from imageIdsB.
     */
    public int[] rawIdsB;

    public int[] imageIdsB;

    public int[] textIdsB;

    /**
     * Set C, shown in thirdList; here the count comes from textIdsC, so that array sets the length
     * the other two must match.
     */
    public int[] rawIdsC;
    public int[] imageIdsC;
    public int[] textIdsC;

    public RecyclerView firstList;
    public RecyclerView secondList;
    public RecyclerView thirdList;

    /**
     * The adapter class letters run opposite to the list order: firstAdapter (CatAdapterC) renders
     * set A and thirdAdapter (CatAdapterA) renders set C.
     */
    public CatAdapterC firstAdapter;
    public CatAdapterB secondAdapter;
    public CatAdapterA thirdAdapter;

    /**
     * Filled in the constructor so the arrays exist before onCreateView creates the adapters that
     * read them: six tiles in A, three in B, six in C.
     */
    public CatFragment() {
        rawIdsA = new int[]{R.raw.cat_1, R.raw.cat_2, R.raw.cat_3, R.raw.cat_4, R.raw.cat_5, R.raw.cat_6};
        imageIdsA = new int[]{R.mipmap.cat_1, R.mipmap.cat_2, R.mipmap.cat_3, R.mipmap.cat_4, R.mipmap.cat_5, R.mipmap.cat_6};
        textIdsA = new int[]{R.string.dog_text01, R.string.dog_text02, R.string.dog_text03, R.string.dog_text04, R.string.dog_text05, R.string.dog_text06};

        rawIdsB = new int[]{R.raw.cat_7, R.raw.cat_8, R.raw.cat_9};
        imageIdsB = new int[]{R.mipmap.cat_7, R.mipmap.cat_8, R.mipmap.cat_9};
        textIdsB = new int[]{R.string.dog_text07, R.string.dog_text08, R.string.dog_text09};

        rawIdsC = new int[]{R.raw.cat_10, R.raw.cat_11, R.raw.cat_12, R.raw.cat_13, R.raw.cat_14, R.raw.cat_15};
        imageIdsC = new int[]{R.mipmap.cat_10, R.mipmap.cat_11, R.mipmap.cat_12, R.mipmap.cat_13, R.mipmap.cat_14, R.mipmap.cat_15};
        textIdsC = new int[]{R.string.dog_text10, R.string.dog_text11, R.string.dog_text12, R.string.dog_text13, R.string.dog_text14, R.string.dog_text15};
    }

    /**
     * Stops the shared player; onPause makes the same call.
     */
    @Override
    public void stopMusic() {
        MusicPlayer.getInstance().stopPlayback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_cat, parent, false);
        firstList = view.findViewById(R.id.recycler_view_1);
        secondList = view.findViewById(R.id.recycler_view_2);
        thirdList = view.findViewById(R.id.recycler_view_3);
        // Three columns per grid, so set A's six tiles lay out as two rows and set B's three tiles
        // as one. The grid managers return false from canScrollVertically and nested scrolling is
        // off, so a grid does not scroll by itself; setHasFixedSize fits because nothing in this
        // class changes the arrays after construction.
        firstList.setLayoutManager(new CatGridManagerA(this, view.getContext(), 3));
        firstList.setNestedScrollingEnabled(false);
        firstList.setHasFixedSize(true);
        firstList.setFocusable(false);
        secondList.setLayoutManager(new CatGridManagerB(this, view.getContext(), 3));
        secondList.setNestedScrollingEnabled(false);
        secondList.setHasFixedSize(true);
        secondList.setFocusable(false);
        thirdList.setLayoutManager(new CatGridManagerC(this, view.getContext(), 3));
        thirdList.setNestedScrollingEnabled(false);
        thirdList.setHasFixedSize(true);
        thirdList.setFocusable(false);
        // Each adapter is an inner class, so it reads the fragment's arrays directly; the field
        // comment above says which set each one renders.
        this.firstAdapter = new CatAdapterC();
        firstList.setAdapter(this.firstAdapter);
        this.secondAdapter = new CatAdapterB();
        secondList.setAdapter(this.secondAdapter);
        this.thirdAdapter = new CatAdapterA();
        thirdList.setAdapter(this.thirdAdapter);

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        MusicPlayer.getInstance().stopPlayback();
    }

    /**
     * Renders set C in thirdList; taps play only for premium users.
     */
    public class CatAdapterA extends RecyclerView.Adapter<CatAdapterA.CatHolderA> {

        public CatAdapterA() {
        }

        @Override
        public int getItemCount() {
            // Six, for the arrays set in the constructor.
            return textIdsC.length;
        }

        @Override
        public void onBindViewHolder(CatHolderA holder, int position) {
            // position is the same index used for rawIdsC when the tile is tapped, which keeps
            // image, text and sound in step.
            holder.image.setImageResource(imageIdsC[position]);
            holder.title.setText(textIdsC[position]);
        }

        @Override
        public CatHolderA onCreateViewHolder(ViewGroup parent, int i) {
            // Every tile in all three grids uses the cat_item layout.
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_item, parent, false);
            return new CatHolderA(contentView);
        }

        /**
         * Lets the holder's click listener reach the fragment's sound arrays.
         */
        final CatFragment getOuterFragment() {
            return CatFragment.this;
        }

        public class CatHolderA extends RecyclerView.ViewHolder {

            public ImageView image;
            public TextView title;

            public CatHolderA(View contentView) {
                super(contentView);
                image = contentView.findViewById(R.id.cat_img);
                title = contentView.findViewById(R.id.cat_text);

                // The listener is installed once per holder, but holders are recycled across
                // positions, so the position is read with getAdapterPosition at tap time rather
                // than captured here.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppState.getInstance().isPremium()) {
                            // Looks up the sound for the tile's current position in set C.
                            int rawId = CatHolderA.this.getOuterAdapter().getOuterFragment().rawIdsC[getAdapterPosition()];
                            // A fresh TrackItem carries only the raw resource id, in trackType;
                            // the toggle test below compares that id with the player's current
                            // track.
                            TrackItem trackItem = new TrackItem();
                            trackItem.trackType = rawId;
                            // Tapping the sound that is already playing stops it
                            if (MusicPlayer.getInstance().isPlaying() && MusicPlayer.getInstance().currentTrack.trackType == rawId) {
                                // Example: with cat_10 playing, tapping the cat_10 tile lands here
                                // and stops it; tapping cat_11 instead goes to the else branch and
                                // plays cat_11.
                                MusicPlayer.getInstance().stopPlayback();
                            } else {
                                MusicPlayer.getInstance().play(trackItem, -1L);
                            }

                        } else {
                            // Without premium no sound plays; the subscription screen opens with
                            // fromFunc set to cat.
                            Intent intent = new Intent(getContext(), CatSubscrityActivity.class);
                            intent.putExtra("fromFunc", "cat");
                            startActivity(intent);
                        }

                    }
                });

            }

            final CatAdapterA getOuterAdapter() {
                return CatAdapterA.this;
            }
        }
    }

    /**
     * Renders set B in secondList, with the same premium check and toggle as CatAdapterA.
     */
    public class CatAdapterB extends RecyclerView.Adapter<CatAdapterB.CatHolderB> {

        public CatAdapterB() {
        }

        @Override
        public int getItemCount() {
            // Three tiles, which fill one grid row.
            return imageIdsB.length;
        }

        @Override
        public void onBindViewHolder(CatHolderB holder, int i) {
            holder.image.setImageResource(imageIdsB[i]);
            holder.title.setText(textIdsB[i]);
        }

        @Override
        public CatHolderB onCreateViewHolder(ViewGroup parent, int i) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_item, parent, false);
            return new CatHolderB(contentView);
        }


        final CatFragment getOuterFragment() {
            return CatFragment.this;
        }

        public class CatHolderB extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView title;

            public CatHolderB(View contentView) {
                super(contentView);
                image = contentView.findViewById(R.id.cat_img);
                title = contentView.findViewById(R.id.cat_text);

                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppState.getInstance().isPremium()) {
                            // Same lookup as for set C, but from rawIdsB.
                            int rawId = CatHolderB.this.getOuterAdapter().getOuterFragment().rawIdsB[getAdapterPosition()];
                            TrackItem trackItem = new TrackItem();
                            trackItem.trackType = rawId;
                            if (MusicPlayer.getInstance().isPlaying() && MusicPlayer.getInstance().currentTrack.trackType == rawId) {
                                MusicPlayer.getInstance().stopPlayback();
                            } else {
                                MusicPlayer.getInstance().play(trackItem, -1L);
                            }
                        } else {
                            // Same subscription path as the other gated grid, also tagged cat.
                            Intent intent = new Intent(getContext(), CatSubscrityActivity.class);
                            intent.putExtra("fromFunc", "cat");
                            startActivity(intent);
                        }

                    }
                });
            }

            final CatAdapterB getOuterAdapter() {
                return CatAdapterB.this;
            }
        }
    }

    /**
     * Renders set A in firstList, the only grid whose taps play without a premium check.
     */
    public class CatAdapterC extends RecyclerView.Adapter<CatAdapterC.CatHolderC> {

        public CatAdapterC() {
        }

        @Override
        public int getItemCount() {
            // Six, taken from imageIdsA.
            return imageIdsA.length;
        }

        @Override
        public void onBindViewHolder(CatHolderC holder, int i) {
            holder.image.setImageResource(imageIdsA[i]);
            holder.title.setText(textIdsA[i]);
        }

        @Override
        public CatHolderC onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_item, parent, false);
            return new CatHolderC(contentView);
        }

        final CatFragment getOuterFragment() {
            return CatFragment.this;
        }

        public class CatHolderC extends RecyclerView.ViewHolder {

            public ImageView image;
            public TextView title;

            public CatHolderC(View contentView) {
                super(contentView);
                image = contentView.findViewById(R.id.cat_img);
                title = contentView.findViewById(R.id.cat_text);

                // This list plays without a subscription check
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads rawIdsA at the current position; the toggle and play call match
                        // the gated holders.
                        int rawId = CatHolderC.this.getOuterAdapter().getOuterFragment().rawIdsA[getAdapterPosition()];
                        TrackItem trackItem = new TrackItem();
                        trackItem.trackType = rawId;
                        if (MusicPlayer.getInstance().isPlaying() && MusicPlayer.getInstance().currentTrack.trackType == rawId) {
                            MusicPlayer.getInstance().stopPlayback();
                        } else {
                            MusicPlayer.getInstance().play(trackItem, -1L);
                        }
                    }
                });
            }

            final CatAdapterC getOuterAdapter() {
                return CatAdapterC.this;
            }
        }
    }
}
