/*
 * Lets the user collect up to 20 hashtags and shows each one as a removable chip inside a
 * TagLayout. The tags live in the static tagsList, so they outlive this screen: onCreate redraws
 * every stored tag, and the add button appends one entry and draws only that new chip. Removing a
 * chip depends on its index in tagLayout matching the tag's index in tagsList, which holds because
 * chips are added in list order. The done button closes the screen only when at least one tag
 * exists.
 */
package com.ralneren.pixal.ui.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralneren.pixal.R;
import com.ralneren.pixal.utils.TagLayout;

import java.util.ArrayList;

public class AdditionalHashTagsActivity extends BaseActivity implements View.OnClickListener
{

    private Toolbar mToolbar;

    /**
     * Static, so the tags stay in memory after this activity finishes and are redrawn the next
     * time it is created; the order of chips in tagLayout follows the order of this list.
     */
    public static ArrayList<String> tagsList = new ArrayList<String>();

    private TagLayout tagLayout;
    private EditText mEtAdditionalHashtags;
    private LinearLayout mLlAddHashtag;
    private ScrollView mScrollview;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_hashtags);
        setUpToolbar();
        setUpLayout();
        setDataInViewObjects();
        // Redraws the tags kept from an earlier visit, using mode 0 to draw the whole list. The
        // size check matters because addTags reads the last element, which would throw on an empty
        // list.
        if (tagsList.size()!=0)
        {
            addTags(tagsList,0);
        }


    }

    @Override
    protected void setUpLayout()
    {
        mEtAdditionalHashtags=(EditText)findViewById(R.id.et_additional_hashtags);
        mLlAddHashtag=(LinearLayout)findViewById(R.id.ll_add_hashtag);
        mScrollview=(ScrollView)findViewById(R.id.scrollbar_hashtag);

    }

    @Override
    protected void setDataInViewObjects()
    {
        mEtAdditionalHashtags.setSelection(mEtAdditionalHashtags.getText().
                length());
        mLlAddHashtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text must be at least two characters, so "#a" is accepted but the
                // lone "#" the field resets to is ignored.
                if(mEtAdditionalHashtags.getText().toString().trim().length() >= 2)
                {
                    Log.e("Click listener", "Tag listener" + tagsList.size());
                    // Caps the list at 20 entries. With 20 already stored, the text is dropped and
                    // the field is reset to "#" with the cursor at its end.
                    if(tagsList.size() < 20 )
                    {

                        // The tag is stored trimmed and lower-cased, so " #Travel " becomes
                        // "#travel". Duplicates are not checked, so the same tag can be added
                        // twice.
                        tagsList.add(mEtAdditionalHashtags.getText().toString().trim().toLowerCase());
                        addTags(tagsList,1);

                    }
                    else
                    {
                        mEtAdditionalHashtags.setText("#");
                        mEtAdditionalHashtags.setSelection(mEtAdditionalHashtags.getText().
                                length());
                    }

                }
            }
        });

    }

    @Override
    protected void setUpToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_);
        TextView mTitleTV = (TextView) mToolbar.findViewById(R.id.tv_title);
        mTitleTV.setText("Additional Hashtags");
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        LinearLayout mDone=(LinearLayout)mToolbar.findViewById(R.id.ll_done);
        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through done needs at least one tag; otherwise a toast asks for one and
                // the screen stays open.
                if (tagsList.size() > 0)
                {
                    finish();
                    overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
                } else
                {
                    Toast.makeText(AdditionalHashTagsActivity.this,"Please Enter Additional Hashtags",Toast.LENGTH_SHORT).show();

                }

            }
        });

        setSupportActionBar(mToolbar);
        // Hides the action bar's own title because the toolbar's tv_title already shows the screen
        // name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        overridePendingTransition(R.anim.enter_translate, R.anim.exit_translate);
    }


    /**
     * setVal 0 draws a chip for every non-empty entry in tagsList; any other value draws a chip
     * only for the last entry, which is the one just added. In both cases the input is then reset
     * to "#", and the view always scrolls to the bottom.
     */
    private void addTags(ArrayList<String> hashtagsList, int setVal)
    {

        tagLayout=(TagLayout)findViewById(R.id.tagLayout);

        LayoutInflater layoutInflater = getLayoutInflater();
        View tagView;

        // If the last entry is empty, nothing is drawn and the input is not reset; only the scroll
        // below still runs.
        if (!hashtagsList.get(hashtagsList.size() - 1).isEmpty())
        {
            if (setVal == 0)
            {
                for (int i = 0; i < tagsList.size(); i++)
                {
                    if (!tagsList.get(i).isEmpty())
                    {
                        tagView = layoutInflater.inflate(R.layout.tag_layout, null, false);
                        ImageView mIvRemoveTag = (ImageView) tagView.findViewById(R.id.iv_remove_tag);
                        mIvRemoveTag.setOnClickListener(this);

                        TextView tagTextView = (TextView) tagView.findViewById(R.id.tag);
                        LinearLayout cross = (LinearLayout) tagView.findViewById(R.id.cross_layout);
                        cross.setOnClickListener(this);

                        // The displayed text gets a leading "#" when it lacks one, so a stored
                        // "food" shows as "#food"; the stored string is not changed.
                        if (!hashtagsList.get(i).startsWith("#"))
                        {
                            tagTextView.setText( "#" + hashtagsList.get(i));
                        }
                        else
                        {
                            tagTextView.setText(hashtagsList.get(i));
                        }
                        tagLayout.addView(tagView);

                    }
                }
            }
            else
            {
                tagView = layoutInflater.inflate(R.layout.tag_layout, null, false);
                ImageView mIvRemoveTag = (ImageView) tagView.findViewById(R.id.iv_remove_tag);
                mIvRemoveTag.setOnClickListener(this);

                TextView tagTextView = (TextView) tagView.findViewById(R.id.tag);
                LinearLayout cross = (LinearLayout) tagView.findViewById(R.id.cross_layout);
                cross.setOnClickListener(this);
                Log.e("Click listener", "Function Body" + tagsList.size());

                if (!hashtagsList.get(hashtagsList.size() - 1).startsWith("#"))
                {
                    tagTextView.setText( "#" +hashtagsList.get(hashtagsList.size() - 1));
                }
                else
                {
                    tagTextView.setText(hashtagsList.get(hashtagsList.size() - 1));
                }
                tagLayout.addView(tagView);
                Log.e("Click listener", "Function Body After" + tagsList.size());

            }
            mEtAdditionalHashtags.setText("#");
            mEtAdditionalHashtags.setSelection(mEtAdditionalHashtags.getText().
                    length());

        }

        // Posting the scroll lets it run after the new chip has been laid out, so fullScroll
        // reaches the real bottom.
        mScrollview.post(new Runnable() {
            @Override
            public void run() {
                mScrollview.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            case R.id.iv_remove_tag:
                // Walks three parents up from the remove icon to the chip root that was added to
                // tagLayout. That root's index in tagLayout is also the tag's index in tagsList,
                // so both are removed at the same position.
                LinearLayout linear_layout = (LinearLayout) v.getParent();
                LinearLayout sub_parent = (LinearLayout) linear_layout.getParent();
                LinearLayout mainParent = (LinearLayout) sub_parent.getParent();
                int position = tagLayout.indexOfChild(mainParent);
                tagLayout.removeView(mainParent);
                tagsList.remove(position);
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
