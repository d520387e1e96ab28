/*
 * Runs the game's MIDlet shell. It owns the Display and swaps between a GameMenuCanvas and the
 * GameCanvas2, Level2Canvas and Level3Canvas screens. It also plays a looping WAV track, draws
 * text from a bitmap font sheet, and keeps progress and a five-slot high-score table in the record
 * stores "SpriteRMS" and "SpriteScores". The constructor fills the score table, reads the saved
 * level and score, builds the first menu and shifts the static tile maps of the level classes in
 * place. Entering a high score depends on shared state: calculateTopers sets pos, getname shows a
 * TextBox, and commandAction passes the entry to updateRecord, which shifts records starting at
 * pos before initMenu zeroes and saves the progress.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SpriteMidlet extends MIDlet implements CommandListener {

    //<editor-fold defaultstate="collapsed" desc="Variables">
    // variables relacionadas con el menu
    /** The display for this MIDlet */
   public Display display;
   //Level canvas
   public GameCanvas2 canvas;
   public Level2Canvas canvas2;
   public Level3Canvas canvas3;
   public InputStream soundStream;
   public Player soundPlayer;
   public GameMenuCanvas menu;
   public int levelCompleted = 0;
   //Variables de records
    public String names[];
    /**
     * Kept in descending order, with index i mirroring record ID i+1 of SpriteScores; names holds
     * the matching player names.
     */
    public int scores[];
    //Variables de audio
    public byte  sound = 1;
    //Variable de texto
    public Image font0;
    //Variables de jugador
    public Sprite img_player[];
    /**
     * level and score are persisted by loadData and storeData as one byte and one int in record 1
     * of SpriteRMS.
     */
    public byte level;
    public int score;
    //Posicion del nuevo record en la tabla
    public int pos=0;
    //TextBox para introducir el nombre
    private Command enterCommand;
    private Command cancelCommand;

    private TextBox nameBox;
     //System variables
    public static Font systemFont = Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL );
    public static int GAME_BG_COLOR = 0x64C1FE;


    //Font
   public  byte[]   fontWidth = {
    3,7,8,8,16,12,3,5,5,6,9,3,5,3,5,9,6,9,9,9,9,9,9,9,9,3,3,9,9,9,9,16,12,11,11,11,11,10,11,11
    ,3,9,11,9,12,11,11,10,11,12,11,11,11,12,16,10,11,10,5,5,5,9,10,4,9,9,8,9,8,7,9,9,3,5,8,
    3,13,9,9,9,9,6,8,6,9,8,14,8,10,8,7,3,7,9,0,0};
    /**
     * fontWidth gives each glyph's advance, indexed by character code minus 33; size is one glyph
     * cell in font0, 16 px per column and 19 px per row.
     */
    public byte[]   size = {16,19};

 //</editor-fold>

//<editor-fold defaultstate="collapsed" desc="Metodos Unicos">
    /** Iniciamos variables y todo eso */
    public SpriteMidlet() {
        display = Display.getDisplay(this);
        try {
        font0 = Image.createImage("/res/font0.png");
        // The arrays are created inside the try, before initRecords writes into them; if the image
        // load throws, they stay null and initRecords' own catch absorbs the resulting exception.
        names = new String[5];
        scores = new int[5];
        } catch (Exception exception) {
        }
        initRecords();
        loadData();
        menu = new GameMenuCanvas(this,true);
        //Correccion de los indices de los mapas (el 56 no se toca en dos de ellos)
        for(int g=0;g<Level2Canvas.tileMap.length;g++) {
           for(int h=0;h<Level2Canvas.tileMap[g].length;h++) {
             if (Level2Canvas.tileMap[g][h] != 56) {
                 Level2Canvas.tileMap[g][h]--;
                }
            }
        }
        for(int g=0;g<Level3Canvas.tileMap.length;g++) {
           for(int h=0;h<Level3Canvas.tileMap[g].length;h++) {
                Level3Canvas.tileMap[g][h]--;
            }
        }
       for(int g=0;g<GameCanvas2.tileMap.length;g++) {
           for(int h=0;h<GameCanvas2.tileMap[g].length;h++) {
             if (GameCanvas2.tileMap[g][h] != 56) {
                 GameCanvas2.tileMap[g][h]--;
                }
            }
       }
    }
    //Para cuando nuestra aplicacion inicia, ya sea por inicio o por segundo plano
    public void startApp() {

        // The menu is set only when nothing is shown yet, so resuming after pauseApp keeps the
        // screen that was current.
        if (display.getCurrent() == null) {
            display.setCurrent(menu);
        }
    }
    //Para cuando nuestra aplicacion se manda al segundo plano
    public void pauseApp() {
    }
    //cuando nuestra aplicacion se cierra totalmente
    public void destroyApp(boolean unconditional) {
    }
    //Cierra el sonido, guarda los datos y termina el juego
    public void exit() {
        // Music is closed and progress saved before notifyDestroyed, after which the MIDlet gets
        // no further calls.
        closePlayer();
        storeData();
        destroyApp(true);
        notifyDestroyed();
    }


    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Metodos Musica/Sonido">
    //Metodo para reproducir sonidos
    public final void playSound() {
      // A sound value of 1 means on; any other value makes this method do nothing.
      if (sound == 1) {
            try {

                // The player and stream are built once and reused, and setLoopCount(-1) repeats
                // the track indefinitely. Any exception, such as a missing resource, is swallowed,
                // so the game continues without music.
                if(soundPlayer==null) {
                    //load the current music
                 if(soundStream==null) {
                    soundStream = this.getClass().getResourceAsStream("/res/BGM-03.wav");
                 }
                    soundPlayer = Manager.createPlayer(soundStream,
                    "audio/x-wav");
                    soundPlayer.setLoopCount(-1);
                }
                 soundPlayer.start();

              } catch (Exception exception) {
        }
      }
    }

    public void stopSound() {
        try {
            // If playSound never built a player, soundPlayer is null; the NullPointerException is
            // caught, so the call has no effect.
            if (soundPlayer.getState() == Player.STARTED) {
                 soundPlayer.stop();
             }
        } catch (Exception exception) {
        }
    }
    public void closePlayer() {
        try{
            if (soundPlayer.getState() != Player.CLOSED) {
                 soundPlayer.close();
             }
            // Nulling the player makes the next playSound create a new Player from the stored
            // soundStream.
            soundPlayer=null;
        } catch (Exception exception) {
        }
    }
//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Metodos Canvases">

        public void menu() {
        // All three level canvases are released and a fresh menu is built with flag false; unlike
        // initMenu, level and score are left unchanged.
        if (canvas != null) {
        canvas = null;
        }
        if (canvas2 != null) {
        canvas2 = null;
        }
        if (canvas3 != null) {
        canvas3 = null;
        }
        try {
            // System.gc is only a request; the 200 ms sleep then runs on the caller's thread
            // before the new screen is allocated.
            System.gc();
            Thread.sleep(200);
        } catch (InterruptedException ie) {
        }
        menu = new GameMenuCanvas(this, false); // Clear and re-init
        display.setCurrent(menu);

    }

    public void initMenu() {
        if (canvas3 != null) {
        canvas3 = null;
        }
        try {
            System.gc();
            Thread.sleep(200);
        } catch (InterruptedException ie) {
        }
        // Progress is zeroed and saved before the menu appears, so a later loadData starts from
        // level 0 and score 0; state 3 is set before the menu becomes current.
        score = 0;
        level = 0;
        this.storeData();
        menu = new GameMenuCanvas(this, false); // Clear and re-init
        menu.setState(3);

        display.setCurrent(menu);

    }

    //Start game level
    public void startGame() {

       if (menu != null) {
         menu = null;
            try {
            System.gc();
            Thread.sleep(200);

            } catch (InterruptedException ie) {
            }
       }
       canvas = new GameCanvas2(this);
       display.setCurrent(canvas);
     }
    //Start level 2
    public void startLevel2() {

       if (menu != null) {
         menu = null;

            }
       if(canvas !=null) {
           canvas = null;
       }
            try {
            System.gc();
            Thread.sleep(200);

            } catch (InterruptedException ie) {
            }

       // Unlike startGame, the collection request and pause here run even when menu was already
       // null.
       this.canvas2 = new Level2Canvas(this);

       this.display.setCurrent(this.canvas2);
     }
    //Start level 3
        public void startLevel3() {

       if (menu != null) {
         menu = null;

            }
       if(canvas2 !=null) {
           canvas2 = null;
       }
            try {
            System.gc();
            Thread.sleep(200);

            } catch (InterruptedException ie) {
            }

       canvas3= new Level3Canvas(this);

       display.setCurrent(canvas3);
     }

//</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="Metodos Dibujo de texto">
    public void drawString(String st,Graphics g,int x,int y ) {
       // getBytes uses the platform encoding, and Java bytes are signed, so any byte above 127
       // gives a negative id and draws nothing.
       int nx=x;
       byte[] c=st.getBytes();
       for(int i=0;i<c.length;i++) {
           int id=(c[i]-33);
           switch (c[i]) {

               case 32:
               nx+=3;
               break;
               case 64:
               y+=20;
               nx=x;
               break;
               case 10:
               y+=20;
               nx=x;
               break;
               default:
                   if(id>=0 & id <=96) {

                    // Glyphs sit in columns of 16 in font0: id >> 4 selects the column and id & 15
                    // the row.
                    int clipx = (id >> 4)*size[0];
                    int clipy = (id & 15)*size[1];
                    // Clipping to the glyph's width and height, then drawing the whole sheet
                    // shifted by the cell offset, leaves only that glyph visible. For 'A': byte 65
                    // gives id 32, clipx 2*16=32 and clipy 0, the width is fontWidth[32]=12, and
                    // the pen moves 12 px.
                    g.setClip(nx,y,fontWidth[id],size[1]);
                    g.drawImage(font0,nx-clipx, y-clipy,Graphics.LEFT|Graphics.TOP);
                    nx+=fontWidth[id];
                   }


                }
           }
       // The clip is reset to a fixed 240x320 area, not to the clip the caller had before.
       g.setClip(0, 0, 240, 320);
    }


        /**
         * Wraps text into lines at most w px wide starting at y. j sets the alignment: 0 is left
         * at x, 1 is centred in x..x+w, and any other value right-aligns so each line ends at x.
         */
        public void drawString   (String text, Graphics g, int x, int y, int w, int j) {
        int x0     = 0;
        int p      = 0;
        char[] c = text.toCharArray();
        int clipx  = g.getClipX();
        int clipy    = g.getClipY();
        int clipw    = g.getClipWidth();
        int cliph    = g.getClipHeight();

        int penX;
        int splitWord = 0;
// Each pass measures one line starting at x0, draws characters start..p-1 and moves y down 21 px
// (19 + 2). Empty text draws nothing.
loop:    while(x0 < c.length){
            // x1: ancho de las palabras que caben, x2: ancho de la palabra actual
            int x1 = 0;
            int x2 = 0;
            int idx = x0;
            int start = x0;
            // Measuring stops once the committed width plus the current word exceeds w. p then
            // still marks the last space or break, so the overflowing word moves to the next line.
            while((x1+(x2)) <= w) {
            if(idx == c.length || c[idx] == '\n'  ){
                        x1 = x1 + x2;
                        p= idx;
                        break;
                    }else if(c[idx] == ' ' || c[idx] == '\u00A0'){
                        x1 = x1 + x2;
                        p = idx;
                        // The space's 5 px is carried into the next word's width, so x1 counts
                        // gaps between words but never a trailing one. Control and non-ASCII
                        // characters carry 3 px the same way.
                        x2=5;
                        idx++;
                    }else if(c[idx] <= ' ' || c[idx] > '\u007F'  ){
                        x1 = x1 + x2;
                        p = idx;
                        x2=3;
                        idx++;
                    }else {
                        x2+= fontWidth[c[idx]-33];
                        // una sola palabra mas ancha que la linea: se corta aqui
                        if(x1 == 0  && x2>w){
                            x1 = x1 + x2;
                            p  = idx;
                            // splitWord marks that p is the first char of the next line, not a
                            // break char to skip.
                            splitWord =1;
                            break;
                            }
                        idx++;
                    }
                }
                if(j == 0) {
                    penX = x;
                } else if(j == 1) {
                    penX = x  + ((w-x1) >> 1) ;
                } else {
                    penX  = x - x1;
                }
       // Lines starting more than one cell above the clip top are measured but not drawn, and
       // still advance y.
       if(y >= clipy-size[1]) {

                   for(int o = start; o < p; o++){
                       int id=c[o]-33;
                       if(c[o]<=' '  || c[o] == '\u00A0'){
                            penX+= 5;

                       } else if(c[o] > '\u007F') {

                           // Curly single quotes are drawn as the apostrophe glyph (code 39, id 6,
                           // 3 px). The replacement edits c, the array from toCharArray, not text;
                           // other non-ASCII characters just advance 3 px.
                           if (c[o]== '\u2019' || c[o] == '\u2018' || c[o] == '\u201B') {
                            c[o] = 39;
                            id=c[o]-33;
                            int clipx1= (id >> 4)* size[0];
                            int clipy1= (id & 15)* size[1];
                            // clipRect intersects with the current clip, which is why the saved
                            // clip is restored after every glyph.
                            g.clipRect(penX,y,fontWidth[id]+1,size[1]);
                            g.drawImage(font0,penX-clipx1, y-clipy1,Graphics.LEFT|Graphics.TOP);
                            penX+= fontWidth[id];
                       } else {
                         penX+= 3;
                       }
                    } else {
                            int clipx1= (id >> 4)* size[0];
                            int clipy1= (id & 15)* size[1];
                            g.clipRect(penX,y,fontWidth[id]+1,size[1]);
                            g.drawImage(font0,penX-clipx1, y-clipy1,Graphics.LEFT|Graphics.TOP);
                            penX+= fontWidth[id];
                    }
                     g.setClip( clipx, clipy, clipw, cliph);

                  }
               }

               g.setClip( clipx, clipy, clipw, cliph);

               y += size[1];
               y+=2;
               // After a space or newline break, p is that character and is skipped by the
               // increment. After a split, subtracting splitWord keeps p, so the cut word resumes
               // with that character.
               x0=p-splitWord;splitWord=0;
               x0++;
            // Drawing ends once y passes the clip bottom, even if text remains.
            if(y>clipy+cliph) {
              break loop;
            }
       }



    }


    public void loadData() {

        try{

            RecordStore rs;
            // On an empty store, one 5-byte record (byte level, int score) with zeros is added. As
            // the store's first record it gets ID 1, the ID that both this method and storeData
            // use. Any exception leaves level and score unchanged.
            if((rs=RecordStore.openRecordStore("SpriteRMS", true)).getNumRecords()==0){

                ByteArrayOutputStream bas=new ByteArrayOutputStream();
                DataOutputStream ds=new DataOutputStream(bas);
                level=0;
                score=0;
                ds.writeByte(level);
                ds.writeInt(score);
                ds.flush();
                ds.close();

                byte[] buff=bas.toByteArray();
                bas.close();

                rs.addRecord(buff, 0, buff.length);
            }
            else{
                //read
                byte[] buff;
                buff=rs.getRecord(1);

                DataInputStream di=new DataInputStream(new ByteArrayInputStream(buff, 0, buff.length));
                level=di.readByte();
                score=di.readInt();

                di.close();

            }

            rs.closeRecordStore();
        }catch(Exception e){
        }

    }

    public void storeData(){

        try{
            // Overwrites record 1 with the same byte-plus-int layout. If record 1 does not exist,
            // setRecord throws and the save is silently lost.
            RecordStore rs=RecordStore.openRecordStore("SpriteRMS", true);
            ByteArrayOutputStream bas=new ByteArrayOutputStream();
            DataOutputStream ds=new DataOutputStream(bas);

            ds.writeByte(level);
            ds.writeInt(score);

            byte[] buff=bas.toByteArray();
            bas.close();

            rs.setRecord(1, buff,0, buff.length);

            rs.closeRecordStore();
        }
        catch(Exception e){
        }

    }

    //Command actions
    public void commandAction(Command c, Displayable d) {
        // updateRecord must run before initMenu, because initMenu sets score to 0; Cancel or an
        // empty name stores "Player".
        if (c == enterCommand && nameBox.getString().length() > 0) {
            updateRecord(nameBox.getString(), score);
            this.initMenu();
        } else {
            updateRecord("Player", score);
            this.initMenu();
        }

    }

    //Record Methods
    public  void initRecords() {
	try {
            RecordStore rs;
		// On first run, five identical records (score 0, name "Player") get IDs 1 to 5, and the
		// arrays are filled to match.
		if((rs=RecordStore.openRecordStore("SpriteScores", true)).getNumRecords()==0) {
                    ByteArrayOutputStream bas=new ByteArrayOutputStream();
                    DataOutputStream ds=new DataOutputStream(bas);
                    ds.writeInt(0);
                    ds.writeUTF("Player");
                    byte[] buff=bas.toByteArray();
                    for(int i=0;i<5;i++) {
                             scores[i]=0;
                            names[i]="Player";
                            rs.addRecord(buff, 0, buff.length);
                     }
                    ds.close();
                    bas.close();

                } else {

                    // IDs are read from the highest down to 1, with record i stored at index i-1,
                    // so record ID order is table order.
                    for(int i=rs.getNextRecordID()-1;i>0;--i) {
                        byte[] buff=rs.getRecord(i);
                        DataInputStream di=new DataInputStream(new ByteArrayInputStream(buff, 0, buff.length));
                        scores[i-1] = di.readInt();
                        names[i-1] = di.readUTF();
                        di.close();
                    }

                }
            rs.closeRecordStore();

            sort();
	}
	catch(Exception ex) {

        }
    }

    //Simple sort algo
    public  void sort() {

        // A single pass moves entry 4 upward until it meets a score that is not lower, so entries
        // 0..3 must already be descending. Example {50,40,30,20,35}: 35 passes 20 and then 30,
        // stops at 40, giving {50,40,35,30,20}.
        for(int i=4;i>0;i--) {
            if(scores[i]>scores[i-1]) {
                int tmp=scores[i];
                String tmpName=names[i];

                scores[i]=scores[i-1];
                names[i]=names[i-1];

                scores[i-1]=tmp;
                names[i-1]=tmpName;
            }
            else
                break;
        }
    }
    //IMplement TextBox
    public void getname() {
        if (canvas3 != null) {
        canvas3 = null;
        }
            // The TextBox is built once with a 15-character limit; later calls reuse it, along
            // with any text left in it.
            if (nameBox == null) {
            enterCommand = new Command("Enter", Command.OK, 0);
            cancelCommand = new Command("Cancel",Command.CANCEL,1);
            nameBox = new TextBox("Enter Your Name", "", 15, TextField.ANY);
            nameBox.addCommand(enterCommand);
            nameBox.addCommand(cancelCommand);
            nameBox.setCommandListener(this);
        }
       display.setCurrent( nameBox );
    }

     public boolean calculateTopers(int scoreT) {
       // pos = 6 means no slot is beaten. Scanning down from index 4, each strictly lower score
       // overwrites pos, so pos ends as the 1-based rank of the highest such slot. With
       // {50,40,30,20,10} and 35, pos becomes 3 and the method returns true.
       pos=6;
       for(int i=4; i>=0; i--)   {

            if (scores[i] < scoreT) {
                 pos =i+1;
            }

         }
       if (pos != 6) {
        return true;
       }
    return false;
    }

    /**
     * The score parameter shadows the field, so the stored value is whatever the caller passes.
     */
    public void updateRecord(String name,int score) {
       try{
            RecordStore rs;

            rs=RecordStore.openRecordStore("SpriteScores",true);
            ByteArrayOutputStream bas=new ByteArrayOutputStream();
            DataOutputStream ds=new DataOutputStream(bas);
                byte[] buff;

                    try {
                            ds.writeInt(score);
                            ds.writeUTF(name);
                    }catch(Exception e) {}

                     buff=bas.toByteArray();
                // desplaza hacia abajo los records desde la posicion nueva
                try {
                // Walks record IDs pos to 5, writing the pending entry and carrying each displaced
                // one down; the old record 5 is dropped. For pos=3 the new entry goes to 3, old 3
                // to 4 and old 4 to 5. With pos=6 the loop is skipped and nothing changes.
                for(int i=pos;i<=5;i++) {

                    byte[] temp = rs.getRecord(i);
                    rs.setRecord(i, buff, 0, buff.length);
                    buff = temp;

                    }
                }catch(RecordStoreException rse) {

                }
            rs.closeRecordStore();
            ds.close();
            bas.close();

	}catch(Exception e){}
    // The arrays are reloaded from the store and re-sorted, so names and scores match the shifted
    // records.
    initRecords();

       }
    //</editor-fold>
}
