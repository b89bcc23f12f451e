/*
 * Shows one matching question: each row pairs a left picture with a right picture, and the user
 * long-presses a left picture and drops it on a right one to hear and see whether the pair is
 * right. onCreate reads the question from the "item" extra, splits its comma-separated fields and
 * builds the rows. onLongClick starts a drag carrying the left picture's tag as plain text, and
 * onDrag scrolls the list near its edges and judges the drop. The two floating buttons load the
 * neighbouring question number from the database and hand it to the screen for its type. Both
 * navigation methods overwrite the shared field ditem and put back this screen's own item when no
 * screen was started.
 */
package rallatec.apps.gqbook3;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import rallatec.apps.gqbook3.database.DatabaseConnector;
import rallatec.apps.gqbook3.database.DatabaseItem;
import rallatec.apps.gqbook3.utils.MyScrollView;

/**
 * Registers itself as the long-click listener of every left picture and as the drag listener of
 * the list and of every picture, so one onDrag handles all three kinds of view, told apart by view
 * id.
 */
public class MatchitemActivity extends AppCompatActivity implements View.OnLongClickListener,View.OnDragListener{

    TextView type;
    /**
     * Comma-split question fields, read in parallel by row index i: leftImages[i] and
     * rightImages[i] name drawables, and correctans[i] is the 1-based number of the right picture
     * that matches left picture i.
     */
    String leftImages[];
    String correctans[];
    String rightImages[];
    LinearLayout linearLayout1;
    MyScrollView scrollView;
    /**
     * Last vertical scroll offset of scrollView in pixels, kept current by the scroll listener and
     * subtracted in onDrag to turn list coordinates into on-screen ones.
     */
    private int mScrollDistance;
    DatabaseItem ditem;
    TextView question_header;FloatingActionButton floatingActionButton;
    FloatingActionButton floatingActionButtonBack;
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matchitem);
        // The "item" extra is required; without it ditem is null and the next lines throw.
        ditem=getIntent().getParcelableExtra("item");
        type = findViewById(R.id.txtchapter_match);
        question_header=findViewById(R.id.question);
       question_header.setText(ditem.getQuestionheader());
        // The row loop indexes correctans and rightImages by the left index, so both need at least
        // as many comma-separated entries as the left field, or it throws
        // ArrayIndexOutOfBoundsException.
        correctans = ditem.getAnswer().split(",");
       type.setText(ditem.getBookheader());
        leftImages = ditem.getLeft().split(",");
        rightImages = ditem.getRight().split(",");
        linearLayout1 =findViewById(R.id.linear_lo1);
        linearLayout1.setOnDragListener(this);
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollViewListener(new MyScrollView.OnScrollViewListener() {
            @Override
            public void onScrollChanged1(MyScrollView.OnScrollViewListener v) {
                // The listener's argument is ignored; the offset is read from the scroll view
                // itself.
                mScrollDistance = scrollView.getScrollY();
            }
        });

        // Left images (id 1) are drag sources, right images (id 10) are drop targets
        for(int i=0; i< leftImages.length;i++){
            // Each row is a full-width RelativeLayout holding two 300x300 pixel pictures pinned to
            // its start and end edges.
            RelativeLayout relativeLayout=new RelativeLayout(this);
            RelativeLayout.LayoutParams rep=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            relativeLayout.setLayoutParams(rep);
            ImageView imageView1 = new ImageView(this);
            RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(300,300);
            lp.addRule(RelativeLayout.ALIGN_PARENT_START);
            imageView1.setLayoutParams(lp);
            // getIdentifier returns 0 when no drawable has that name.
            int id1 = getResources().getIdentifier("@drawable/"+leftImages[i], "drawable", getApplicationContext().getPackageName());
           imageView1.setImageResource(id1);
            // The tag is the drag payload: onLongClick sends it as text and a drop compares it
            // with the target's tag. Example: with answer "2,1", the first left picture carries
            // "2" and is correct only on the second row's right picture, whose tag is 2.
            imageView1.setTag(correctans[i]);
            // Id 1 is shared by all left pictures and is how onDrag recognises them; it is not
            // unique in the layout.
            imageView1.setId(1);
            imageView1.setOnLongClickListener(this);
            imageView1.setOnDragListener(this);
            relativeLayout.addView(imageView1);
            ImageView imageView2 = new ImageView(this);
            RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(300,300);
            lp1.addRule(RelativeLayout.ALIGN_PARENT_END);
            imageView2.setLayoutParams(lp1);
            int id2 = getResources().getIdentifier("@drawable/"+rightImages[i], "drawable", getApplicationContext().getPackageName());
            imageView2.setImageResource(id2);
            // The 1-based row number, stored as an Integer; onDrag compares its toString() with
            // the dropped text.
            imageView2.setTag(i+1);
            imageView2.setOnDragListener(this);
            imageView2.setId(10);
            relativeLayout.addView(imageView2);
            linearLayout1.addView(relativeLayout);
        }

        floatingActionButton=findViewById(R.id.floatingActionButton_match1);
        floatingActionButtonBack=findViewById(R.id.floatingActionButton_match1_back);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshActivity();
            }
        });

        floatingActionButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshActivityBack();
            }
        });
    }
    /**
     * Opens question number minus one in the screen that matches its type string. Types must match
     * the stored value exactly. An unmatched type leaves this screen open on its own question.
     */
    void refreshActivityBack() {
        DatabaseConnector dc = new DatabaseConnector(getApplicationContext());
        ditem = dc.getData(ditem.getQuestionno() - 1);

        if (ditem.getType().equals("FILL_BLANK")) {

            Intent in = new Intent(getApplicationContext(), SelectWords.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            in.putExtras(b);
            startActivity(in);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if (ditem.getType().equals("OPTIONS")) {
            Intent i = new Intent(getApplicationContext(), OptionsActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            i.putExtras(b);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }

        if (ditem.getType().equals("MISSING_LETTER")) {
            Intent i = new Intent(getApplicationContext(), FindwordsActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            i.putExtras(b);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);

        }
        if (ditem.getType().equals("MATCH")) {
            Intent i = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            i.putExtras(b);
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);

        }
        if (ditem.getType().equals("CIRCLE_ANSWER")) {
            Intent in = new Intent(getApplicationContext(), CorrectCircleActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            in.putExtras(b);
            startActivity(in);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);
        }
        if (ditem.getType().equals("DEFINATION")) {

            Intent in = new Intent(getApplicationContext(), DefinitionActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            in.putExtras(b);
            startActivity(in);
            finish();
            overridePendingTransition(R.anim.slide_out, R.anim.slide_in);

        }
        // isFinishing() turns true once a branch above has called finish(). Otherwise no type
        // matched and ditem is reset. Example: on question 7, if question 6 has an unknown type,
        // ditem returns to 7, so a later forward click loads 8 rather than 7.
        if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");
    }

    /**
     * Forward counterpart of refreshActivityBack: loads question number plus one and opens the
     * screen for its type, with the same six type strings in a different test order and without
     * the slide animation. Example: on question 7 it loads 8, and if 8 is "MATCH" a fresh
     * MatchitemActivity replaces this one.
     */
    void refreshActivity() {
        DatabaseConnector dc = new DatabaseConnector(getApplicationContext());
        ditem = dc.getData(ditem.getQuestionno() + 1);

        if (ditem.getType().equals("FILL_BLANK")) {

            Intent in = new Intent(getApplicationContext(), SelectWords.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            in.putExtras(b);
            startActivity(in);
            finish();
        }

        if (ditem.getType().equals("CIRCLE_ANSWER")) {

            Intent in = new Intent(getApplicationContext(), CorrectCircleActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            in.putExtras(b);
            startActivity(in);
            finish();
        }
        if (ditem.getType().equals("OPTIONS")) {
            Intent i = new Intent(getApplicationContext(), OptionsActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            i.putExtras(b);
            startActivity(i);
            finish();

        }
        if (ditem.getType().equals("MISSING_LETTER")) {
            Intent i = new Intent(getApplicationContext(), FindwordsActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            i.putExtras(b);
            startActivity(i);
            finish();

        }
        if (ditem.getType().equals("MATCH")) {
            Intent i = new Intent(getApplicationContext(), MatchitemActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            i.putExtras(b);
            startActivity(i);
            finish();

        }

        if (ditem.getType().equals("DEFINATION")) {

            Intent in = new Intent(getApplicationContext(), DefinitionActivity.class);
            Bundle b = new Bundle();
            b.putParcelable("item", ditem);
            in.putExtras(b);
            startActivity(in);
            finish();

        }
        // Same fallback as the back path: if no branch finished this screen, ditem goes back to
        // the current question.
        if (!isFinishing()) ditem = getIntent().getParcelableExtra("item");
    }
    @Override
    public boolean onLongClick(View v) {
        ClipData clipData;

        // Only left pictures register this listener, so the tag is always their correctans entry.
        ClipData.Item item=new ClipData.Item(v.getTag().toString());
        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        clipData=new ClipData(v.getTag().toString(),mimeTypes,item);
        View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);
        // The picked view is passed as local state, but onDrag reads only the clip text. Returning
        // true consumes the long press.
        v.startDrag(clipData,dragShadowBuilder,v,0);
        return true;
    }

    @SuppressLint("ResourceType")
    @Override
    public boolean onDrag(View v, DragEvent event) {

        // Every view registered in onCreate (the list and both kinds of picture) receives these
        // events; the id checks and the cast below tell them apart.
        switch(event.getAction()){

            case DragEvent.ACTION_DRAG_STARTED:
                // Returning true keeps this view receiving the later events of the drag. The
                // long-press payload is always plain text, so every registered view accepts it.
                if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
                {
                    Log.d("MATCH: ","ACTION_DRAG_STARTED");

                    return true;
                }
                return false;

            case DragEvent.ACTION_DRAG_ENTERED:
                Log.d("MATCH: ","ACTION_DRAG_ENTERED");
                v.invalidate();
                return true;

            case DragEvent.ACTION_DRAG_LOCATION:
                // Auto-scroll while dragging near the top or bottom edge
if(v.getId()!=10){
    // y is the pointer's position in the list: the view's top plus the event's y within that view.
    int y = Math.round(v.getY()) + Math.round(event.getY());
    // A left image's Y is within its row, so the row's own Y in the list is added.
    if (v.getId() == 1) y += Math.round(((View) v.getParent()).getY());
    // Example: pointer at y 1100 with the list scrolled 600 gives 500 on screen, and 500 + 50 >
    // 500, so it scrolls down 15 pixels. Below 200 it scrolls up; from 200 to 450 it stays.
    int translatedY = y - this.mScrollDistance;
    Log.d("translated", translatedY + " " + mScrollDistance + " " + y);

    if (translatedY < 200)
        scrollView.smoothScrollBy(0, -15);
    if (translatedY + 50 > 500)
        scrollView.smoothScrollBy(0, 15);
}

                return true;

            case DragEvent.ACTION_DRAG_EXITED:
                Log.d("MATCH: ","ACTION_DRAG_EXITED");
                return true;

            case DragEvent.ACTION_DROP:
                // The dropped text is the dragged left picture's tag.
                ClipData.Item item=event.getClipData().getItemAt(0);
                Log.d("MATCH: ","ACTION_DROP");
                String s=item.getText().toString();
try {
    // A drop on the list itself fails this cast. The ClassCastException lands in the empty outer
    // catch, and the drop is still reported as handled.
    ImageView imageView1=(ImageView) v;
    // Dropping onto a left picture always counts as wrong, with the sound but no toast.
    if(imageView1.getId()==1){
        try {

            // MediaPlayer.create returns null when the raw sound cannot be opened; start() then
            // throws and the empty catch skips the sound. The completion listener frees each
            // player once it has played.
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier("wrong", "raw", getApplicationContext().getPackageName()));
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                }
            });
        } catch (Exception e) {
        }

        return true;
    }
    // Right pictures carry Integer tags, so toString() gives the row number as text, e.g. "2", to
    // compare with the dropped answer.
    if(s.equals(imageView1.getTag().toString())){
        Toast.makeText(this,"correct", Toast.LENGTH_SHORT).show();
        try {

            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier("correct", "raw", getApplicationContext().getPackageName()));
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                }
            });
        } catch (Exception e) {
        }
    }
    else{
        Toast.makeText(this,"wrong", Toast.LENGTH_SHORT).show();
        try {

            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), getResources().getIdentifier("wrong", "raw", getApplicationContext().getPackageName()));
            mp.start();
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                }
            });
        } catch (Exception e) {
        }
    }
}
catch (Exception e){}
// Every drop returns true, matched or not.
return true;
            case DragEvent.ACTION_DRAG_ENDED:
                return true;

            default:
                break;
        }

        return false;
    }
}
