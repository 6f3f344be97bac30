/*
 * Starting screen with two buttons. Once the layout is set in onCreate, one button is wired to
 * start ArticleRichTextActivity and the other to start CalendarActivity.
 */
package com.cyvivex.lalabang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvivex.lalabang.R;

/**
 * Launcher: opens the editor for a new article, or the calendar.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ArticleRichTextActivity.class);
                // A "type" of "add" makes the editor start empty and append on save. The "edit"
                // type instead prefills the editor and replaces an existing entry.
                intent.putExtra("type", "add");
                startActivity(intent);
            }
        });
        findViewById(R.id.btn_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, CalendarActivity.class));
            }
        });
    }
}
