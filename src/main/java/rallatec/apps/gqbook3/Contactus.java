/*
 * Screen that only inflates and shows the activity_contactus layout, with no other behaviour or
 * state.
 */
package rallatec.apps.gqbook3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Contactus extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
    }
}
