/*
 * Shows a dog sound board as three fixed grids of three columns. Each grid is backed by a set of
 * parallel arrays that give every tile a raw sound id, an image id and a string id. onCreateView
 * gives each RecyclerView a non-scrolling DogGridManager and an inner adapter. Each holder's click
 * listener looks up the sound for its current position and either starts it on the shared
 * MusicPlayer or stops it when that same sound is playing. The second and third grids require
 * premium status from AppState and otherwise open the subscription screen tagged dog, the first
 * grid plays for everyone, and playback stops on pause and through stopMusic.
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

public class DogFragment extends PetBaseFragment {
    /**
     * Set A for firstList: index i in rawIdsA, imageIdsA and textIdsA is one tile, and the count
     * comes from imageIdsA, so the three arrays must stay the same length.
     */
    public int[] rawIdsA;
    public int[] imageIdsA;
    public int[] textIdsA;

    /**
     * Set B for secondList, three tiles, counted from imageIdsB.
     */
    public int[] rawIdsB;
    public int[] imageIdsB;
    public int[] textIdsB;

    /**
     * Set C for thirdList, counted from imageIdsC, so rawIdsC and textIdsC need at least that many
     * entries.
     */
    public int[] rawIdsC;
    public int[] imageIdsC;
    public int[] textIdsC;

    public RecyclerView firstList;
    public RecyclerView secondList;
    public RecyclerView thirdList;

    /**
     * Adapter letters are reversed against list order: DogAdapterC fills firstList with set A and
     * DogAdapterA fills thirdList with set C.
     */
    public DogAdapterC firstAdapter;
    public DogAdapterB secondAdapter;
    public DogAdapterA thirdAdapter;

    /**
     * The text arrays use the same string resources as CatFragment's; only the sound and image ids
     * differ. Everything is filled before onCreateView builds the adapters.
     */
    public DogFragment() {
        rawIdsA = new int[]{R.raw.dog_1, R.raw.dog_2, R.raw.dog_3, R.raw.dog_4, R.raw.dog_5, R.raw.dog_6};
        imageIdsA = new int[]{R.mipmap.dog_1, R.mipmap.dog_2, R.mipmap.dog_3, R.mipmap.dog_4, R.mipmap.dog_5, R.mipmap.dog_6};
        textIdsA = new int[]{R.string.dog_text01, R.string.dog_text02, R.string.dog_text03, R.string.dog_text04, R.string.dog_text05, R.string.dog_text06};

        rawIdsB = new int[]{R.raw.dog_7, R.raw.dog_8, R.raw.dog_9};
        imageIdsB = new int[]{R.mipmap.dog_7, R.mipmap.dog_8, R.mipmap.dog_9};
        textIdsB = new int[]{R.string.dog_text07, R.string.dog_text08, R.string.dog_text09};

        rawIdsC = new int[]{R.raw.dog_10, R.raw.dog_11, R.raw.dog_12, R.raw.dog_13, R.raw.dog_14, R.raw.dog_15};
        imageIdsC = new int[]{R.mipmap.dog_10, R.mipmap.dog_11, R.mipmap.dog_12, R.mipmap.dog_13, R.mipmap.dog_14, R.mipmap.dog_15};
        textIdsC = new int[]{R.string.dog_text10, R.string.dog_text11, R.string.dog_text12, R.string.dog_text13, R.string.dog_text14, R.string.dog_text15};
    }

    /**
     * Silences the shared player on request from outside the fragment; onPause does the same.
     */
    @Override
    public void stopMusic() {
        MusicPlayer.getInstance().stopPlayback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Inflated unattached; the framework adds the returned view to parent.
        View view = inflater.inflate(R.layout.fragment_dog, parent, false);
        this.firstList = view.findViewById(R.id.recycler_view_1);
        this.secondList = view.findViewById(R.id.recycler_view_2);
        this.thirdList = view.findViewById(R.id.recycler_view_3);
        // Each grid has three columns: the six tiles of set A take two rows, the six of set C take
        // two, and the three of set B take one. With canScrollVertically returning false and
        // nested scrolling off, a grid does not scroll on its own.
        this.firstList.setLayoutManager(new DogGridManagerA(this, view.getContext(), 3));
        this.firstList.setNestedScrollingEnabled(false);
        this.firstList.setHasFixedSize(true);
        this.firstList.setFocusable(false);
        this.secondList.setLayoutManager(new DogGridManagerB(this, view.getContext(), 3));
        this.secondList.setNestedScrollingEnabled(false);
        this.secondList.setHasFixedSize(true);
        this.secondList.setFocusable(false);
        this.thirdList.setLayoutManager(new DogGridManagerC(this, view.getContext(), 3));
        this.thirdList.setNestedScrollingEnabled(false);
        this.thirdList.setHasFixedSize(true);
        this.thirdList.setFocusable(false);
        // Adapters are set after the layout managers; each one reads the fragment's arrays through
        // the inner-class reference.
        this.firstAdapter = new DogAdapterC();
        this.firstList.setAdapter(this.firstAdapter);
        this.secondAdapter = new DogAdapterB();
        this.secondList.setAdapter(this.secondAdapter);
        this.thirdAdapter = new DogAdapterA();
        this.thirdList.setAdapter(this.thirdAdapter);
        return view;
    }

    @Override
    public void onPause() {
        // The player is shared through getInstance rather than owned here, so it is stopped
        // explicitly when the fragment pauses.
        super.onPause();
        MusicPlayer.getInstance().stopPlayback();
    }

    /**
     * Set C in thirdList, premium only.
     */
    public class DogAdapterA extends RecyclerView.Adapter<DogAdapterA.DogHolderA> {

        public DogAdapterA() {
        }

        @Override
        public int getItemCount() {
            // Count comes from imageIdsC, six tiles.
            return imageIdsC.length;
        }

        @Override
        public void onBindViewHolder(DogHolderA holder, int i) {
            // The same index later picks rawIdsC on a tap, keeping picture, caption and sound
            // aligned.
            holder.image.setImageResource(imageIdsC[i]);
            holder.title.setText(textIdsC[i]);
        }

        @Override
        public DogHolderA onCreateViewHolder(ViewGroup parent, int i) {
            // Dog tiles reuse the cat_item layout and its cat_img and cat_text views.
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_item, parent, false);
            return new DogHolderA(contentView);
        }

        final DogFragment getOuterFragment() {
            return DogFragment.this;
        }

        public class DogHolderA extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView title;

            /**
             * Holders are recycled, so the listener set here reads getAdapterPosition when tapped
             * instead of a position fixed at creation.
             */
            public DogHolderA(View contentView) {
                super(contentView);
                image = contentView.findViewById(R.id.cat_img);
                title = contentView.findViewById(R.id.cat_text);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppState.getInstance().isPremium()) {
                            // Sound id for the tile's current position in set C.
                            int rawId = DogHolderA.this.getOuterAdapter().getOuterFragment().rawIdsC[getAdapterPosition()];
                            TrackItem trackItem = new TrackItem();
                            // Only trackType is set; the play call and the toggle test both work
                            // from this raw id.
                            trackItem.trackType = rawId;
                            // Tapping the sound that is already playing stops it
                            if (MusicPlayer.getInstance().isPlaying() && MusicPlayer.getInstance().currentTrack.trackType == rawId) {
                                // Example: with dog_12 playing, tapping dog_12 stops it; tapping
                                // dog_13 plays dog_13 instead.
                                MusicPlayer.getInstance().stopPlayback();
                            } else {
                                MusicPlayer.getInstance().play(trackItem, -1L);
                            }

                        } else {
                            // Non-premium taps play nothing and open the subscription screen with
                            // fromFunc set to dog.
                            Intent intent = new Intent(getContext(), CatSubscrityActivity.class);
                            intent.putExtra("fromFunc", "dog");
                            startActivity(intent);
                        }
                    }
                });
            }

            final DogAdapterA getOuterAdapter() {
                return DogAdapterA.this;
            }
        }
    }

    /**
     * Set B in secondList; same gate and toggle as DogAdapterA.
     */
    public class DogAdapterB extends RecyclerView.Adapter<DogAdapterB.DogHolderB> {

        public DogAdapterB() {
        }

        @Override
        public int getItemCount() {
            // Three tiles, filling one grid row.
            return imageIdsB.length;
        }

        @Override
        public void onBindViewHolder(DogHolderB holder, int i) {
            holder.image.setImageResource(imageIdsB[i]);
            holder.title.setText(textIdsB[i]);
        }

        @Override
        public DogHolderB onCreateViewHolder(ViewGroup parent, int i) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_item, parent, false);
            return new DogHolderB(contentView);
        }

        final DogFragment getOuterFragment() {
            return DogFragment.this;
        }

        public class DogHolderB extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView title;

            public DogHolderB(View contentView) {
                super(contentView);
                image = contentView.findViewById(R.id.cat_img);
                title = contentView.findViewById(R.id.cat_text);
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppState.getInstance().isPremium()) {
                            // Looks up the sound in rawIdsB at the tapped position.
                            int rawId = DogHolderB.this.getOuterAdapter().getOuterFragment().rawIdsB[getAdapterPosition()];
                            TrackItem trackItem = new TrackItem();
                            trackItem.trackType = rawId;
                            if (MusicPlayer.getInstance().isPlaying() && MusicPlayer.getInstance().currentTrack.trackType == rawId) {
                                MusicPlayer.getInstance().stopPlayback();
                            } else {
                                MusicPlayer.getInstance().play(trackItem, -1L);
                            }
                        } else {
                            Intent intent = new Intent(getContext(), CatSubscrityActivity.class);
                            intent.putExtra("fromFunc", "dog");
                            startActivity(intent);
                        }
                    }
                });
            }

            final DogAdapterB getOuterAdapter() {
                return DogAdapterB.this;
            }
        }
    }

    /**
     * Set A in firstList, the grid that plays without a premium check.
     */
    public class DogAdapterC extends RecyclerView.Adapter<DogAdapterC.DogHolderC> {

        public DogAdapterC() {
        }

        @Override
        public int getItemCount() {
            // Six tiles, counted from imageIdsA.
            return imageIdsA.length;
        }

        @Override
        public void onBindViewHolder(DogHolderC holder, int i) {
            holder.image.setImageResource(imageIdsA[i]);
            holder.title.setText(textIdsA[i]);
        }

        @Override
        public DogHolderC onCreateViewHolder(ViewGroup parent, int viewType) {
            View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cat_item, parent, false);
            return new DogHolderC(contentView);
        }


        final DogFragment getOuterFragment() {
            return DogFragment.this;
        }

        public class DogHolderC extends RecyclerView.ViewHolder {

            public ImageView image;
            public TextView title;

            public DogHolderC(View contentView) {
                super(contentView);
                image = contentView.findViewById(R.id.cat_img);
                title = contentView.findViewById(R.id.cat_text);

                // This list plays without a subscription check
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads rawIdsA at the current position, then toggles like the gated
                        // holders.
                        int rawId = DogHolderC.this.getOuterAdapter().getOuterFragment().rawIdsA[getAdapterPosition()];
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

            final DogAdapterC getOuterAdapter() {
                return DogAdapterC.this;
            }
        }
    }
}
