/*
 * Hosts a chat channel screen. onCreate reads the channel URL from the CHANNEL_URL extra and
 * places a ChannelFragment, built without header or back button, into the fragment container. The
 * back key disconnects through ChatService and finishes the activity, and onResume registers this
 * activity with ViewController.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.service.ChatService;
import com.cyvavik.umovandroid.view.lib.ViewController;

import chat.ChannelFragment;

public class ChatActivity extends AppCompatActivity {

    public static final String CHANNEL_URL = "CHANNEL_URL";

    protected ChannelFragment createChannelFragment(String channelUrl) {
        ChannelFragment.Builder builder = new ChannelFragment.Builder(channelUrl);
        builder.setHeaderVisible(false);
        // With the fragment's own header and back button hidden, onKeyDown is the way out of this
        // screen.
        builder.setBackButtonVisible(false);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_chat);

        Intent intent = getIntent();
        String channelUrl = intent.getStringExtra(CHANNEL_URL);

        ChannelFragment fragment = createChannelFragment(channelUrl);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // replace rather than add keeps one channel fragment in the container even when onCreate
        // runs again after recreation.
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event )  {
        // Back is consumed here, so the default back handling never runs; the disconnect happens
        // before finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new ChatService(this).disconnectFromSendBird();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ViewController.setCurrentActivity(this);
    }
}
