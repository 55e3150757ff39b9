/*
 * Shows a launcher screen with a search box and a grid of eight preset websites, each opening in
 * WebKitActivity. Typing a query and pressing the search button builds a Baidu search address from
 * the encoded text. Tapping a grid cell sends a fixed title and site address chosen by the cell's
 * position. Every path starts WebKitActivity with "title" and "url" extras, and the back button
 * simply finishes this screen.
 */
package uni.jdxt.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import uni.jdxt.app.R;

public class KanKanActivity extends Activity {
    /***
     * 返回键
     */
    private ImageButton returnBut;
    /***
     * 搜索输入框
     */
    private EditText searchEdit;
    /***
     * 搜索按钮
     */
    private ImageButton searchBut;

    /**
     * Filled from two parallel arrays through a SimpleAdapter, with one cell per site.
     */
    private GridView gridview;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard closed when the screen opens, even though the layout contains the
        // search field.
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.activity_kankan);
        searchEdit = (EditText) findViewById(R.id.search_text);
        searchBut = (ImageButton) findViewById(R.id.search_but);
        returnBut = (ImageButton) findViewById(R.id.kankan_back_but);
        searchBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it2 = new Intent(KanKanActivity.this,
                        WebKitActivity.class);
                it2.putExtra("title", "百度");
                it2.putExtra("url", "http://www.baidu.com/s?wd=" +
                        Uri.encode(searchEdit.getText().toString()) + "&cl=3");
                startActivity(it2);
            }
        });
        returnBut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gridview = (GridView) findViewById(R.id.mGridView);
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

        // Icons and labels are paired by index, so entry i of this array must describe the same
        // site as entry i of imageText and case i of the click switch.
        Integer[] mImageIds = new Integer[]{
                R.drawable.b1,
                R.drawable.b2,
                R.drawable.b3,
                R.drawable.b4,
                R.drawable.b5,
                R.drawable.b6,
                R.drawable.b7,
                R.drawable.b8,
        };
        String[] imageText = new String[]{
                "百度",
                "淘宝网",
                "新浪网",
                "天猫",
                "hao123",
                "亚马逊",
                "网易",
                "搜狐"
        };

        // The bound of 8 must match the length of both arrays; a shorter array would throw
        // ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < 8; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ItemImage", mImageIds[i]);
            map.put("ItemText", imageText[i]);
            lstImageItem.add(map);
        }

        // The adapter copies each map's "ItemImage" value into the view R.id.ItemImage and its
        // "ItemText" value into R.id.ItemText in the night_item layout; the Integer value is
        // applied as a drawable resource id.
        SimpleAdapter saImageItems = new SimpleAdapter(this,
                lstImageItem, R.layout.night_item, new String[]{"ItemImage",
                "ItemText"}, new int[]{R.id.ItemImage, R.id.ItemText});

        gridview.setAdapter(saImageItems);
        gridview.setOnItemClickListener(new ItemClickListener());
    }

    /**
     * Chooses the site from the clicked position alone, so the case order must follow the grid's
     * order of items.
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> arg0,//The AdapterView where the click happened
                                View arg1,//The view within the AdapterView that was clicked
                                int arg2,//The position of the view in the adapter
                                long arg3//The row id of the item that was clicked
        ) {
            HashMap<String, Object> item = (HashMap<String, Object>) arg0
                    .getItemAtPosition(arg2);
            // Each case sends the same two extras with different values; a position outside 0 to 7
            // matches no case, so nothing is started.
            switch (arg2) {
                case 0: {
                    Intent intent = new Intent();
                    intent.setClass(KanKanActivity.this, WebKitActivity.class);
                    intent.putExtra("title", "百度");
                    intent.putExtra("url", "http://www.baidu.com");
                    startActivity(intent);
                    break;
                }
                case 1: {
                    Intent intent = new Intent();
                    intent.setClass(KanKanActivity.this, WebKitActivity.class);
                    intent.putExtra("title", "淘宝网");
                    intent.putExtra("url", "http://www.taobao.com");
                    startActivity(intent);
                    break;
                }
                case 2: {
                    Intent intent = new Intent();
                    intent.setClass(KanKanActivity.this, WebKitActivity.class);
                    intent.putExtra("title", "新浪网");
                    intent.putExtra("url", "http://www.sina.com.cn");
                    startActivity(intent);
                    break;
                }
                case 3: {
                    Intent intent = new Intent();
                    intent.setClass(KanKanActivity.this, WebKitActivity.class);
                    intent.putExtra("title", "天猫");
                    intent.putExtra("url", "http://www.tmall.com");
                    startActivity(intent);
                    break;
                }
                case 4: {
                    Intent intent = new Intent();
                    intent.setClass(KanKanActivity.this, WebKitActivity.class);
                    intent.putExtra("title", "hao123");
                    intent.putExtra("url", "http://www.hao123.com");
                    startActivity(intent);
                    break;
                }
                case 5: {
                    Intent intent = new Intent();
                    intent.setClass(KanKanActivity.this, WebKitActivity.class);
                    intent.putExtra("title", "亚马逊");
                    intent.putExtra("url", "http://www.Amazon.cn");
                    startActivity(intent);
                    break;
                }
                case 6: {
                    Intent intent = new Intent();
                    intent.setClass(KanKanActivity.this, WebKitActivity.class);
                    intent.putExtra("title", "网易");
                    intent.putExtra("url", "http://www.163.com");
                    startActivity(intent);
                    break;
                }
                case 7: {
                    Intent intent = new Intent();
                    intent.setClass(KanKanActivity.this, WebKitActivity.class);
                    intent.putExtra("title", "搜狐");
                    intent.putExtra("url", "http://www.sohu.com");
                    startActivity(intent);
                    break;
                }
            }

        }
    }
}
