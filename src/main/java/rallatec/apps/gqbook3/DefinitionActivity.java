/*
 * Shows a definition item passed under the "item" extra: its chapter header, its definition text
 * and, when it names images, an auto-advancing image pager with a circle indicator. onCreate turns
 * the comma-separated image names into drawable ids in the static IMAGES array and calls init,
 * which builds the adapter, binds the indicator and starts a Timer that steps the pager through a
 * Handler. onDestroy cancels that timer. The two floating buttons load the neighbouring question
 * by number and open the activity matching its type, finishing this one.
 */
package rallatec.apps.gqbook3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import rallatec.apps.gqbook3.database.DatabaseConnector;
import rallatec.apps.gqbook3.database.DatabaseItem;

public class DefinitionActivity extends AppCompatActivity {

    /**
     * mPager, currentPage, NUM_PAGES and IMAGES are static, so every instance of this class shares
     * them; currentPage is not reset in onCreate or init, so its value carries over into the next
     * instance.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES;

    TextView txtChapter,def;
    String images1;
    FloatingActionButton fabNextDef,fabBackDef;
    DatabaseItem ditem;

    RelativeLayout viewPagerLayout;

    DatabaseConnector dc;

    String[] images;

    /**
     * Boxed list of drawable ids handed to the pager adapter; filled only by init.
     */
    private ArrayList<Integer> ImagesArray;
    private static Integer[] IMAGES;
    /**
     * Created only when init runs, so it stays null for items without images.
     */
    private Timer swipeTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definition);
        fabNextDef = findViewById(R.id.floatingActionButton_next_def);
        fabBackDef = findViewById(R.id.floatingActionButton_back_def);

        viewPagerLayout = findViewById(R.id.view_pager_layout);

        dc = new DatabaseConnector(getApplicationContext());

        ditem = getIntent().getParcelableExtra("item");

        txtChapter = findViewById(R.id.txtchapter_def);
        def = findViewById(R.id.definition);

        txtChapter.setText(ditem.getBookheader());

        ImagesArray = new ArrayList<Integer>();
        mPager = findViewById(R.id.pager_def);

        // A single space marks an item with no images; the whole pager area is then hidden and
        // init never runs.
        if(ditem.getImage().equals(" "))
        {
            viewPagerLayout.setVisibility(View.GONE);
        }
        else
        {
            images = ditem.getImage().split(",");

            IMAGES = new Integer[images.length];
            for (int i = 0; i < images.length; i++) {

                // Each name is resolved to a drawable id at run time, and a name with no drawable
                // gives 0; for example "a,b" yields two ids and therefore two pages.
                IMAGES[i] = getResources().getIdentifier("@drawable/" + images[i], "drawable",
                        getApplicationContext().getPackageName());
            }
            // init must come after IMAGES is filled, because it copies that array and takes its
            // length.
            init();
        }
        fabNextDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshActivity();
            }
        });

        fabBackDef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshActivityBack();
            }
        });

        def.setText(ditem.getDefinition());
    }

    /*Image pager start*/
    private void init() {


        for(int i=0;i<IMAGES.length;i++)
            ImagesArray.add(IMAGES[i]);

        mPager.setAdapter(new SlidingImage_Adapter(DefinitionActivity.this,ImagesArray));

        CirclePageIndicator indicator = findViewById(R.id.indicator_def);

        indicator.setViewPager(mPager);

        // The indicator radius is in pixels, so 5 is scaled by density; at density 2.0 the circles
        // get a 10 px radius.
        final float density = getResources().getDisplayMetrics().density;

//Set circle indicator radius
        indicator.setRadius(5 * density);

        // NUM_PAGES is the wrap point for the auto-advance below.
        NUM_PAGES =IMAGES.length;

        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // currentPage++ passes the old value and then increments it, so with 3 pages the
                // targets run 0, 1, 2, and once currentPage reaches 3 it is set back to 0 before
                // the next call.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // The Timer fires on its own thread, so it posts to the handler created in onCreate,
        // because the pager must be changed on the main thread. The first advance is after 3000
        // ms, then every 3000 ms until onDestroy cancels the timer.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 3000, 3000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Page changes made by the user also write currentPage, so the timer carries on
                // from the page that was picked rather than from its own count.
                currentPage = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }
    /*Image pager end*/

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers items without images, for which init never created a timer.
        if (swipeTimer != null) swipeTimer.cancel();
    }

    void refreshActivity()
    {
        // Opens the question numbered one higher in the activity for its type. An unmatched type
        // opens nothing and leaves ditem on this screen's item.
        ditem = new DatabaseConnector(getApplicationContext()).getData(ditem.getQuestionno() + 1);
        // Separate ifs rather than else-ifs; with distinct type strings at most one block runs,
        // and each one passes the new item under "item", the key these onCreate methods read.
        if(ditem.getType().equals("FILL_BLANK"))
        {
            Intent intent = new Intent(getApplicationContext(), SelectWords.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        if(ditem.getType().equals("OPTIONS"))
        {
            Intent intent = new Intent(getApplicationContext(), OptionsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        if(ditem.getType().equals("MISSING_LETTER"))
        {
            Intent intent = new Intent(getApplicationContext(), FindwordsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        if(ditem.getType().equals("CIRCLE_ANSWER"))
        {
            Intent intent = new Intent(getApplicationContext(), CorrectCircleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        if(ditem.getType().equals("DEFINATION"))
        {
            Intent intent = new Intent(getApplicationContext(), DefinitionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        if(ditem.getType().equals("MATCH"))
        {
            Intent intent = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
        }
        // isFinishing() is true only after a block called finish(); for example, from question 4
        // with an unknown type at 5, ditem returns to 4, so the next tap tries 5 again.
        if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");
    }
    /**
     * Same dispatch for the question numbered one lower, with every branch swapping in the slide
     * animations right after finish().
     */
    void refreshActivityBack()
    {
        ditem = new DatabaseConnector(getApplicationContext()).getData(ditem.getQuestionno() - 1);
        if(ditem.getType().equals("FILL_BLANK"))
        {
            Intent intent = new Intent(getApplicationContext(), SelectWords.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            // slide_out animates the incoming screen and slide_in the outgoing one, the same pair
            // CorrectCircleActivity uses for going back.
            overridePendingTransition(R.anim.slide_out,R.anim.slide_in);
        }
        if(ditem.getType().equals("OPTIONS"))
        {
            Intent intent = new Intent(getApplicationContext(), OptionsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.slide_out,R.anim.slide_in);
        }
        if(ditem.getType().equals("MISSING_LETTER"))
        {
            Intent intent = new Intent(getApplicationContext(), FindwordsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.slide_out,R.anim.slide_in);
        }
        if(ditem.getType().equals("CIRCLE_ANSWER"))
        {
            Intent intent = new Intent(getApplicationContext(), CorrectCircleActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.slide_out,R.anim.slide_in);
        }
        if(ditem.getType().equals("DEFINATION"))
        {
            Intent intent = new Intent(getApplicationContext(), DefinitionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.slide_out,R.anim.slide_in);
        }
        if(ditem.getType().equals("MATCH"))
        {
            Intent intent = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("item", ditem);
            intent.putExtras(bundle);
            startActivity(intent);
            this.finish();
            overridePendingTransition(R.anim.slide_out,R.anim.slide_in);
        }
        // Restores this screen's item when no type matched, as the forward method does.
        if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");
    }
}
