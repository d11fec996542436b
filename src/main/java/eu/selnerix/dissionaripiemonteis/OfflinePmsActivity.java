/*
 * Offline Piedmontese-to-Italian lookup, built the same way as the Italian screen but over a
 * different raw list and with the column headers swapped. A search click clears the result cells,
 * trims and lowercases the query, and calls readDiz, which reloads every line through
 * openDictionary. Up to three entries starting with the query are listed, with a dotted row when
 * there are more. With no match, the nearest entries before and after the query, by accent-folded
 * order from normalizza, frame a not-found row. The other buttons open the Italian screen or the
 * credits screen and finish this one.
 */
package eu.selnerix.dissionaripiemonteis;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OfflinePmsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pms_offline);

        Button buttonMenu1 = (Button) findViewById(R.id.buttonMenu1);
        buttonMenu1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishing here means the two lookup screens swap places rather than pile up on
                // the back stack.
                Intent startIntent = new Intent(OfflinePmsActivity.this, OfflineItActivity.class);
                startActivity(startIntent);
                finish();
            }
        });

        Button buttonSearch1 = (Button) findViewById(R.id.buttonSerca1);
        buttonSearch1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                EditText textSerca1 = (EditText) findViewById(R.id.textSerca1);
                TextView t1l = (TextView) findViewById(R.id.textDiz1l);
                TextView t1r = (TextView) findViewById(R.id.textDiz1r);
                TextView t2l = (TextView) findViewById(R.id.textDiz2l);
                TextView t2r = (TextView) findViewById(R.id.textDiz2r);
                TextView t3l = (TextView) findViewById(R.id.textDiz3l);
                TextView t3r = (TextView) findViewById(R.id.textDiz3r);
                TextView t4l = (TextView) findViewById(R.id.textDiz4l);
                TextView t4r = (TextView) findViewById(R.id.textDiz4r);
                TextView t5l = (TextView) findViewById(R.id.textDiz5l);
                TextView t5r = (TextView) findViewById(R.id.textDiz5r);
                // The query is taken before the field is emptied. All ten cells are then blanked
                // and repainted with the plain background, so results of a previous search cannot
                // remain.
                String wordRaw = textSerca1.getText().toString();
                textSerca1.setText("");
                t1l.setText("");
                t1l.setBackgroundColor(Color.parseColor("#EEFFFF"));
                t1r.setText("");
                t1r.setBackgroundColor(Color.parseColor("#EEFFFF"));
                t2l.setText("");
                t2l.setBackgroundColor(Color.parseColor("#EEFFFF"));
                t2r.setText("");
                t2r.setBackgroundColor(Color.parseColor("#EEFFFF"));
                t3l.setText("");
                t3l.setBackgroundColor(Color.parseColor("#EEFFFF"));
                t3r.setText("");
                t3r.setBackgroundColor(Color.parseColor("#EEFFFF"));
                t4l.setText("");
                t4l.setBackgroundColor(Color.parseColor("#EEFFFF"));
                t4r.setText("");
                t4r.setBackgroundColor(Color.parseColor("#EEFFFF"));
                t5l.setText("");
                t5l.setBackgroundColor(Color.parseColor("#EEFFFF"));
                t5r.setText("");
                t5r.setBackgroundColor(Color.parseColor("#EEFFFF"));
                // Surrounding spaces are removed and a blank query is ignored. Lowercasing matters
                // because the line prefix test in readDiz is case-sensitive.
                wordRaw = wordRaw.trim();
                if (!wordRaw.equals("")) {
                    readDiz(wordRaw.toLowerCase());
                }

            }
        });

        Button buttonFooter1 = (Button) findViewById(R.id.buttonFooter1);
        buttonFooter1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent startIntent = new Intent(OfflinePmsActivity.this, CreditsActivity.class);
                // The extra "P" identifies this screen to the credits screen as the one that
                // opened it.
                startIntent.putExtra("CallingActivity", "P");
                startActivity(startIntent);
                finish();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Close finishes the activity; other items go to the default handler.
            case R.id.action_close:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void readDiz(String wordRaw) {
        //wordRaw può essere it x pmsit o pms x pmsit
        final int numberwords = 35000;
        // Row 1 gets the headers. Rows 2 to 4 get the first three prefix matches in file order;
        // the counters and neighbour fields cover the cases of more matches or none.
        TextView t1l = (TextView) findViewById(R.id.textDiz1l);
        TextView t1r = (TextView) findViewById(R.id.textDiz1r);
        TextView t2l = (TextView) findViewById(R.id.textDiz2l);
        TextView t2r = (TextView) findViewById(R.id.textDiz2r);
        TextView t3l = (TextView) findViewById(R.id.textDiz3l);
        TextView t3r = (TextView) findViewById(R.id.textDiz3r);
        TextView t4l = (TextView) findViewById(R.id.textDiz4l);
        TextView t4r = (TextView) findViewById(R.id.textDiz4r);
        TextView t5l = (TextView) findViewById(R.id.textDiz5l);
        TextView t5r = (TextView) findViewById(R.id.textDiz5r);
        String wordNor = normalizza(wordRaw);
        String[] words = new String[numberwords];
        String s;
        int dimlistaw;
        int righe=0;

        String singWord="";
        String singTran="";
        String singWordAvanti="";
        String singTranAvanti="";


        // dimlistaw is the number of lines actually read, so slots beyond it are never touched.
        dimlistaw=openDictionary(words);

        t1l.setText("Piemontèis");
        t1l.setBackgroundColor(Color.parseColor("#8FF1F0"));
        t1r.setText("Italian");
        t1r.setBackgroundColor(Color.parseColor("#8FF1F0"));

        for(int i=0;i<dimlistaw;i++) {
            String s1 = words[i];
            // Comparing only the first min(query, line) characters makes equals a starts-with test
            // on the whole raw line. For query "bel", "bela § ..." matches, "Bela § ..." fails on
            // case, and a two-character line can never match.
            int ls = wordRaw.length() < s1.length() ? wordRaw.length() : s1.length();
            s = s1.substring(0, ls);
            //questo tratta il caso tipo
            //wordRaw=casso
            //Casso
            //casson
            //cavall principalmente con it x pms
            if (wordRaw.equals(s)) {
                // All matches are counted for the overflow row; only the first three are shown.
                righe++;

                if(righe<=3) {
                    // Requires "§" in every line. The word stops one character before it, and the
                    // translation begins just after it. For "bela § bella", posSimbolo is 5,
                    // giving the word "bela" and the translation "bella" after trimming.
                    int posSimbolo = words[i].indexOf("§");
                    String singWord1 = words[i].substring(0, posSimbolo - 1);
                    singWord1 = singWord1.trim();
                    String singTran1 = words[i].substring(posSimbolo + 1);
                    singTran1 = singTran1.trim();

                    switch (righe) {
                        case 1:
                            t2l.setText(singWord1);
                            t2l.setBackgroundColor(Color.parseColor("#EFF1F0"));
                            t2r.setText(singTran1);
                            t2r.setBackgroundColor(Color.parseColor("#EFF1F0"));
                            break;
                        case 2:
                            t3l.setText(singWord1);
                            t3l.setBackgroundColor(Color.parseColor("#CFF1F0"));
                            t3r.setText(singTran1);
                            t3r.setBackgroundColor(Color.parseColor("#CFF1F0"));
                            break;
                        case 3:
                            t4l.setText(singWord1);
                            t4l.setBackgroundColor(Color.parseColor("#EFF1F0"));
                            t4r.setText(singTran1);
                            t4r.setBackgroundColor(Color.parseColor("#EFF1F0"));
                            break;
                    }//switch
                }//if(righe<=3)
            }///if(wordRaw.equals(s))
            else{
                // Lines that do not start with the query are compared with it after accent
                // folding, using String.compareTo code-unit order, to find neighbours.
                int posSimbolo = words[i].indexOf("§");
                String singWord1 = words[i].substring(0, posSimbolo - 1);
                singWord1 = singWord1.trim();
                String singTran1 = words[i].substring(posSimbolo + 1);
                singTran1 = singTran1.trim();
                String singWord1nor = normalizza(singWord1);
                // Each smaller word overwrites the last, so singWord ends as the final smaller
                // entry in file order, which is the nearest one before the query in a sorted file.
                if (singWord1nor.compareTo(wordNor) < 0) {
                    singWord = singWord1;
                    singTran = singTran1;
                }

                // Only the first larger entry in file order is kept, because the field is filled
                // just once.
                if ((singWordAvanti.equals("")) && (singWord1nor.compareTo(wordNor) > 0)) {
                    singWordAvanti = singWord1;
                    singTranAvanti = singTran1;
                }

            }//else
        }//for

        // Dots in row 5 signal that more than three entries matched.
        if(righe>3){
            t5l.setText("..........");
            t5r.setText("..........");
        }
        // When nothing matched, the query is shown in yellow in row 3 as not found. The nearest
        // earlier entry appears in row 2 and the nearest later one in row 4, each only if found.
        if(righe==0) {
            if(!singWord.equals("")) {
                t2l.setText(singWord);
                t2r.setText(singTran);

            }
            t3l.setText(wordRaw);
            t3l.setBackgroundColor(Color.parseColor("#ffff00"));
            t3r.setText("PARÒLA NEN TROVA'!!!");
            t3r.setBackgroundColor(Color.parseColor("#ffff00"));
            if (!singWordAvanti.equals("")) {
                t4l.setText(singWordAvanti);
                t4r.setText(singTranAvanti);

            }

        }//if(righe==0)

    }//readDiz

    //carica tutte le parole di una lingua (ita fro ita) o
    //piem x it
    public int openDictionary(String[] words){
        // Reads the raw resource as UTF-8 into consecutive slots from 0 and returns the number of
        // lines stored. An IOException prints its trace and returns the partial count.
        InputStream pms;

        int i=0;
        String line;

        pms = getResources().openRawResource(R.raw.pmsita);
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(pms, "utf-8"));
            line = reader.readLine();
            while (line != null)
            {
                words[i] = line;
                i++;
                line = reader.readLine();
            }
            reader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        return i;
    }//openDictionary

    /**
     * Replaces the listed lowercase accented vowels with plain ones so comparisons ignore them;
     * "dësmentié" becomes "desmentie". Uppercase and other characters pass through unchanged.
     */
    public String normalizza(String s){
        s=s.replace('à','a');
        s=s.replace('é','e');
        s=s.replace('è','e');
        s=s.replace('ë','e');
        s=s.replace('ì','i');
        s=s.replace('ó','o');
        s=s.replace('ò','o');
        s=s.replace('ù','u');
        return s;
    }


}///OfflinePmsActivity
