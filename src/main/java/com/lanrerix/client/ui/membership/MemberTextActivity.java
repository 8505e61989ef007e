/*
 * Text editor for a single profile field. The "text_type" extra selects nickname (1) or signature
 * (2), and the matching extra fills the box. Because finish() is overridden, both the back button
 * and the confirm button return the content to the caller.
 */
package com.lanrerix.client.ui.membership;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.shop8128.R;

public class MemberTextActivity extends BaseActivity implements View.OnClickListener{
    private EditText nickname_or_sigin;
    private TextView center;
    private Button nickname_modify_btn;

    String content = "";
    /**
     * Stays -1 when the extra is missing; for any value other than 1 or 2, no result is set.
     */
    int type = -1;

    private void init() {
        setContentView(R.layout.member_text_ui);
        nickname_modify_btn = (Button) findViewById(R.id.nickname_modify_btn);
        nickname_modify_btn.setOnClickListener(this);
        nickname_or_sigin = (EditText) findViewById(R.id.nickname_or_sigin);

        center = (TextView) findViewById(R.id.center);
        center.setVisibility(View.VISIBLE);
        type=getIntent().getIntExtra("text_type",-1);
        if(type==1){
            content=getIntent().getStringExtra("name");
        }else if(type==2){
            content=getIntent().getStringExtra("signature");
        }
        // Any type other than 1, including -1, shows the signature title.
        center.setText(getString(type == 1 ? R.string.user_nickname : R.string.user_signature));
        nickname_or_sigin.setText(content);
        nickname_or_sigin.setSelection(content.length());
        View left_ll = findViewById(R.id.left_ll);
        left_ll.setVisibility(View.VISIBLE);
        left_ll.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_ll:
                finish();
                break;
            case R.id.nickname_modify_btn:
                // Only this button copies the edited text into content; the back button returns
                // the text the screen was opened with.
                content = nickname_or_sigin.getText().toString().trim();
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        if (type == 1) {
            intent.putExtra("content", content);
            // Result codes 4 and 5 tell the caller which field the content belongs to.
            setResult(4, intent);
        } else if (type == 2) {
            intent.putExtra("content", content);
            setResult(5, intent);
        }
        super.finish();
    }
}
