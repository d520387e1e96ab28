/*
 * Runs the game's front-end screens on a GameCanvas: a splash, the main menu, high scores, help
 * pages, an about screen and an exit prompt, chosen by the integer state field. A loop thread
 * started by the constructor ticks about every 20 ms, advances the splash timer and requests
 * repaints. Key and pointer callbacks reduce input to up, down and select, which handleAction
 * applies to the current state. setState rebuilds the labels array per screen, so paint reads
 * labels by fixed index. Menu choices hand control to the midlet after releaseResources has
 * stopped the loop thread.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class GameMenuCanvas extends GameCanvas implements Runnable {
   private SpriteMidlet midlet;
   private int screenWidth;
   private int screenHeight;
   /**
    * Drawing uses a fixed 240x320 logical area; offsetX and offsetY centre it on the real screen.
    */
   private int logicalWidth = 240;
   private int logicalHeight = 320;
   private int offsetX;
   private int offsetY;
   private Thread thread;
   /**
    * Current screen: 0 splash, 1 main menu, 3 high scores, 4 help, 5 about, 6 exit prompt; 2
    * paints only the background colour.
    */
   private int state;
   /**
    * Highlighted main-menu row, 0..5; row 0 (continue) is reachable only while midlet.level is
    * above 0.
    */
   private int selectedIndex;
   /**
    * Counts loop ticks on the splash: the logo shows below 50, and the menu takes over once the
    * count passes 100.
    */
   private int splashTimer;
   /**
    * Drawn behind the menu and help screens; after an intro it holds the intro picture until run
    * reloads splash.png.
    */
   private Image splashImage;
   private String[] labels;
   private int helpPage;
   private int backgroundColor;
   private Image logoImage;
   /**
    * Static, so the title loaded by the most recently constructed canvas is shared by every
    * instance.
    */
   public static Image titleImage;
   /**
    * Indexed like selectedIndex: continue, new game, high score, sound, help, about; soundOffImage
    * replaces index 3 when sound is off.
    */
   private Image[] menuIcons;
   private Image soundOffImage;
   private Image downImage;
   private Image upImage;
   /**
    * Press position in logical coordinates, the reference point pointerDragged measures from.
    */
   private int lastPointerY;
   /**
    * Set once a drag has turned a help page, so one gesture turns at most one page until the next
    * press.
    */
   private boolean draggedPage;

   public GameMenuCanvas(SpriteMidlet midlet, boolean showIntro) {
      // Passing false leaves game keys delivered to keyPressed rather than suppressed.
      super(false);
      this.state = 0;
      this.selectedIndex = 0;
      this.helpPage = 0;
      this.backgroundColor = 0xFDD806;
      this.setFullScreenMode(true);
      this.midlet = midlet;
      this.screenWidth = this.getWidth();
      this.screenHeight = this.getHeight();
      // Subtraction binds tighter than the shift, so this is (width - 240) halved and rounded
      // down; a 360-wide screen gives 60, a narrower one a negative offset.
      this.offsetX = this.getWidth() - this.logicalWidth >> 1;
      this.offsetY = this.getHeight() - this.logicalHeight >> 1;

      // All images load in one try block, so one failure leaves that image and every later one
      // null, with the exception swallowed.
      try {
         titleImage = Image.createImage("/res/title.png");
         this.logoImage = Image.createImage("/res/nextwavelogo.png");
         if(showIntro) {
            this.splashImage = Image.createImage("/res/S.png");
         } else {
            this.splashImage = Image.createImage("/res/splash.png");
         }

         Image.createImage("/res/font1.png");
         Image.createImage("/res/font2.png");
         this.menuIcons = new Image[6];
         this.menuIcons[0] = Image.createImage("/res/continue0.png");
         this.menuIcons[1] = Image.createImage("/res/newgame0.png");
         this.menuIcons[2] = Image.createImage("/res/highscore0.png");
         this.menuIcons[3] = Image.createImage("/res/soundon0.png");
         this.soundOffImage = Image.createImage("/res/soundoff0.png");
         this.menuIcons[4] = Image.createImage("/res/help0.png");
         this.menuIcons[5] = Image.createImage("/res/about0.png");
         this.downImage = Image.createImage("/res/down.png");
         this.upImage = Image.createImage("/res/up.png");
      } catch (Exception ignored) {
      }

      // The state is set before the thread starts, so the first tick already sees either the
      // splash or the menu.
      if(showIntro) {
         this.setState(0);
      } else {
         this.setState(1);
      }

      // run loops only while this thread is the one stored in the field, so nulling the field
      // later ends the loop.
      this.thread = new Thread(this);
      this.thread.start();
   }

   /**
    * Keeps the centring offsets in step with the screen when the display changes size, for example
    * on rotation.
    */
   protected final void sizeChanged(int w, int h) {
      this.screenWidth = w;
      this.screenHeight = h;
      this.offsetX = w - this.logicalWidth >> 1;
      this.offsetY = h - this.logicalHeight >> 1;
   }

   public final void setState(int newState) {
      // The state is assigned first, then that screen's labels are built; a state with no branch
      // keeps the previous labels array.
      this.state = newState;
      if(this.state == 0) {
         this.splashTimer = 0;
      } else if(this.state == 1) {
         this.labels = new String[8];
         this.labels[6] = "OK";
         this.labels[7] = "EXIT";
         // The default highlight is continue when a saved level exists, otherwise new game,
         // because row 0 is not drawn at level 0.
         if(this.midlet.level > 0) {
            this.selectedIndex = 0;
         } else {
            this.selectedIndex = 1;
         }
      } else if(this.state != 2) {
         if(this.state == 3) {
            this.labels = new String[3];
            this.labels[0] = "HIGH SCORES";
            this.labels[1] = "BACK";
         } else if(this.state == 4) {
            // Help always reopens at page 0; labels[0..4] are the pages paint shows by helpPage.
            this.helpPage = 0;
            this.labels = new String[9];
            this.labels[0] = "GUIDELINES:\nThe idea is to collect all the stars scattered at various points as you run, climb walls, scale pipes, jump across landings and swing forward on construction cranes. As in real Parkour there is a risk to your life; you loose a life if you fall from great height.";
            this.labels[1] = "\nThe game has 3 levels with 5 lives, each more challenging than the previous. In each level you must collect 35 stars, a total of 105 stars. Ensure you collect all the stars in each level as you cannot return for them. Complete all levels to win.";
            this.labels[2] = "\nSCORES:\nYou get 25 points per star.\nAnd 200 points for each life saved at end of the game.\nThe time taken will be deducted from your total points as to One point per second.";
            this.labels[3] = "CONTROL KEYS:\nPress the following number for the desired effect.\n# 1 - to jump towards top left.\n# 2 - to move upward.\n# 3 - to jump towards top right.\n# 4 - to move left.\n# 5 - to grab.";
            this.labels[4] = "\n# 6 - to move right.\n# 7 - to jump down & run right.\n# 8 - move down.\n# 9 - to jump down & stroll left.\n\nYou can also use the JOYSTICK";
            this.labels[5] = "INSRTUCTIONS";
            this.labels[6] = "BACK";
            this.labels[7] = "^";
            this.labels[8] = "~";
         } else if(this.state == 5) {
            this.labels = new String[4];
            this.labels[0] = "ABOUT";
            this.labels[1] = "VERSION 1.0";
            this.labels[2] = "DEVELOPED BY ";
            this.labels[3] = "BACK";
         } else if(this.state == 6) {
            this.labels = new String[3];
            this.labels[0] = "DO YOU WANT TO EXIT?";
            this.labels[1] = "YES";
            this.labels[2] = "NO";
         }
      }

   }

   /**
    * Nulling thread makes run exit after its current tick; the splash image is dropped before the
    * midlet switches screens.
    */
   private void releaseResources() {
      try {
         this.thread = null;
         this.splashImage = null;
         System.gc();
      } catch (Exception ignored) {
      }

   }

   // action: 1 = up, 2 = down, 3 = select
   private void handleAction(byte action) {
      // With a saved level rows 0..5 wrap, so up from 0 gives (0+5)%6 = 5; without one, rows 1..5
      // wrap from 1 to 5.
      if(action == 1) {
         if(this.state == 1) {
            if(this.midlet.level > 0) {
               this.selectedIndex = (this.selectedIndex + 5) % 6;
            } else if(this.selectedIndex == 1) {
               this.selectedIndex = 5;
            } else {
               this.selectedIndex = this.selectedIndex - 1;
            }
         } else if(this.state == 4 && this.helpPage > 0) {
            // Paging up stops at page 0 rather than wrapping.
            --this.helpPage;
         }
      } else if(action == 2) {
         // Mirror of up: with a saved level down from 5 gives (5+1)%6 = 0; without one, down from
         // 5 returns to row 1.
         if(this.state == 1) {
            if(this.midlet.level > 0) {
               this.selectedIndex = (this.selectedIndex + 1) % 6;
            } else if(this.selectedIndex == 5) {
               this.selectedIndex = 1;
            } else {
               this.selectedIndex = this.selectedIndex + 1;
            }
         } else if(this.state == 4 && this.helpPage < 4) {
            // Page 4 is the last help text, so the counter never passes it.
            ++this.helpPage;
         }
      } else if(action == 3) {
         if(this.state == 0) {
            // Select is ignored for the first 40 ticks; after that it jumps the timer to 80, so a
            // press at tick 45 ends the splash 21 ticks later instead of 56.
            if(this.splashTimer > 40) {
               this.splashTimer = 80;
            }
         } else if(this.state == 1) {
            if(this.midlet.level > 0) {
               if(this.selectedIndex == 0) {
                  // The loop thread stops before control passes to the midlet; continuing from
                  // level 1 or 2 starts the following level.
                  this.releaseResources();
                  if(this.midlet.level == 1) {
                     this.midlet.startLevel2();
                  } else if(this.midlet.level == 2) {
                     this.midlet.startLevel3();
                  }
               } else if(this.selectedIndex == 1) {
                  this.releaseResources();
                  // Starting over while a save exists clears score and level and stores them
                  // before the game starts.
                  this.midlet.score = 0;
                  this.midlet.level = 0;
                  this.midlet.storeData();
                  this.midlet.startGame();
               } else if(this.selectedIndex == 2) {
                  this.setState(3);
               } else if(this.selectedIndex == 3) {
                  // Flips sound between 0 and 1; paint shows the sound-off icon when it is 0.
                  this.midlet.sound = (byte) (1 - this.midlet.sound);
                  this.labels[3] = "SOUND  " + (this.midlet.sound == 1 ? "ON" : "OFF");
               } else if(this.selectedIndex == 4) {
                  this.setState(4);
               } else if(this.selectedIndex == 5) {
                  this.setState(5);
               }
            } else if(this.selectedIndex == 1) {
               // Without a save there is no row 0 and nothing to clear, so new game starts
               // directly.
               this.releaseResources();
               this.midlet.startGame();
            } else if(this.selectedIndex == 2) {
               this.setState(3);
            } else if(this.selectedIndex == 3) {
               this.midlet.sound = (byte) (1 - this.midlet.sound);
               this.labels[3] = "SOUND  " + (this.midlet.sound == 1 ? "ON" : "OFF");
            } else if(this.selectedIndex == 4) {
               this.setState(4);
            } else if(this.selectedIndex == 5) {
               this.setState(5);
            }
         }
      }

   }

   protected final void keyPressed(int key) {
      switch(key) {
         // The bottom-right touch corner also sends this code: it backs out of any screen past the
         // menu to the menu, opens the exit prompt from the menu, and does nothing on the splash.
         case -7:
            if(this.state > 1) {
               this.setState(1);
            } else if(this.state == 1) {
               this.setState(6);
            }
            break;
         case -6:
            // The bottom-left touch corner sends this code: on the exit prompt it quits, elsewhere
            // it acts as select, which only the splash and menu respond to.
            if(this.state == 6) {
               // Clearing the thread field ends the loop before the midlet exits.
               this.thread = null;
               this.releaseResources();
               this.midlet.exit();
            } else {
               this.handleAction((byte) 3);
            }
            break;
         default:
            // Keys without a case of their own go through the device's game actions, so joystick
            // fire, up and down behave like 5, 2 and 8.
            int action = this.getGameAction(key);
            if(action == FIRE) {
               this.handleAction((byte) 3);
            } else if(action == UP) {
               this.handleAction((byte) 1);
            } else if(action == DOWN) {
               this.handleAction((byte) 2);
            }
            break;
         // The number keys 2, 5 and 8 act as up, select and down.
         case KEY_NUM2:
            this.handleAction((byte) 1);
            break;
         case KEY_NUM5:
            this.handleAction((byte) 3);
            break;
         case KEY_NUM8:
            this.handleAction((byte) 2);
      }

   }

   // Menu rows are hit-tested by fixed y bands in the 240x320 area that paint draws; the bands
   // differ when "continue" is shown
   protected final void pointerPressed(int x, int y) {
      // Only y is shifted, since menus paint only when the width is exactly 240, where offsetX is
      // 0.
      y -= this.offsetY;
      // A press only highlights a row; pointerReleased performs the select.
      if(this.state == 1) {
         if(this.midlet.level > 0) {
            // With a save the rows are centred at 100 + 30*i for i from 0 to 5, and these bands
            // roughly follow those 30-pixel rows.
            if(x > 50 && x < 190) {
               if(y > 83 && y < 114) {
                  this.selectedIndex = 0;
               } else if(y > 114 && y < 144) {
                  this.selectedIndex = 1;
               } else if(y > 144 && y < 174) {
                  this.selectedIndex = 2;
               } else if(y > 174 && y < 204) {
                  this.selectedIndex = 3;
               } else if(y > 204 && y < 234) {
                  this.selectedIndex = 4;
               } else if(y > 234 && y < 267) {
                  this.selectedIndex = 5;
               }
            }
         } else if(x > 50 && x < 190) {
            // At level 0 rows 1..5 are centred at 70 + 35*i, that is 105 to 245, hence the wider
            // bands.
            if(y > 88 && y < 124) {
               this.selectedIndex = 1;
            } else if(y > 124 && y < 156) {
               this.selectedIndex = 2;
            } else if(y > 156 && y < 193) {
               this.selectedIndex = 3;
            } else if(y > 193 && y < 224) {
               this.selectedIndex = 4;
            } else if(y > 224 && y < 261) {
               this.selectedIndex = 5;
            }
         }
      }

      // Stored on every press so a help-page drag measures from where the finger went down.
      this.lastPointerY = y;
      this.draggedPage = false;
   }

   protected final void pointerReleased(int x, int y) {
      y -= this.offsetY;
      // Bottom corners act as the soft keys
      if(x > 0 && x < 70 && y > 290 && y < 320) {
         this.keyPressed(-6);
      }

      if(x > 170 && x < 240 && y > 290 && y < 320) {
         this.keyPressed(-7);
      }

      // The release selects whatever row the press highlighted; the band test only checks the
      // release is still over some row, so pressing row 2 and releasing over row 4 activates row
      // 2.
      if(this.state == 1) {
         if(this.midlet.level > 0) {
            if(x > 50 && x < 190) {
               if(y > 83 && y < 114) {
                  this.handleAction((byte) 3);
               } else if(y > 114 && y < 144) {
                  this.handleAction((byte) 3);
               } else if(y > 144 && y < 174) {
                  this.handleAction((byte) 3);
               } else if(y > 174 && y < 204) {
                  this.handleAction((byte) 3);
               } else if(y > 204 && y < 234) {
                  this.handleAction((byte) 3);
               } else if(y > 234 && y < 267) {
                  this.handleAction((byte) 3);
               }
            }
         } else if(x > 50 && x < 190) {
            if(y > 88 && y < 124) {
               this.handleAction((byte) 3);
            } else if(y > 124 && y < 156) {
               this.handleAction((byte) 3);
            } else if(y > 156 && y < 193) {
               this.handleAction((byte) 3);
            } else if(y > 193 && y < 224) {
               this.handleAction((byte) 3);
            } else if(y > 224 && y < 261) {
               this.handleAction((byte) 3);
            }
         }
      }

   }

   protected final void pointerDragged(int x, int y) {
      y -= this.offsetY;
      if(this.state == 4 && !this.draggedPage) {
         // lastPointerY is only set on press, so the first drag event more than 5 px from the
         // press point steps a page, once per drag. handleAction keeps helpPage within 0..4.
         // Moving the finger up (y decreasing) goes to the next page.
         if(this.lastPointerY - y > 5) {
            this.handleAction((byte) 2);
            this.draggedPage = true;
         } else if(this.lastPointerY - y < -5) {
            this.handleAction((byte) 1);
            this.draggedPage = true;
         }
      }

   }

   public final void run() {
      Thread current = Thread.currentThread();

      // Ends once releaseResources or the exit path has nulled the thread field.
      while(current == this.thread) {
         if(this.state == 0) {
            // Ticks are at least 20 ms apart, so the logo shows for a second or more and the
            // splash lasts at least about two seconds.
            ++this.splashTimer;
            if(this.splashTimer > 100) {
               this.selectedIndex = 0;
               this.setState(1);
               this.splashImage = null;

               try {
                  // After an intro the held image is the intro picture, so the menu background is
                  // reloaded here; a failed load leaves it null.
                  this.splashImage = Image.createImage("/res/splash.png");
               } catch (Exception ignored) {
               }
            }
         }

         this.repaint();

         try {
            Thread.sleep(20L);
         } catch (Exception ignored) {
         }
      }

   }

   public final void paint(Graphics graphics) {
      // Any width other than 240 gets a message instead of the menus, so all layout below relies
      // on offsetX being 0.
      if(this.getWidth() != 240) {
         graphics.setColor(0xFFFFFF);
         graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
         graphics.setColor(0);
         graphics.setFont(TextRenderer.smallFont);
         TextRenderer.drawWrapped("Landscape view is not supported.\nPlease switch back to Portrait view", graphics, 15, 100, 305, 20);
      } else {
         graphics.setColor(this.backgroundColor);
         graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
         // After this translate, every coordinate below is in the 240x320 logical area.
         graphics.translate(this.offsetX, this.offsetY);
         if(this.state == 0) {
            // For the first 50 ticks the logo shows on white, then the splash image until the
            // state changes.
            if(this.splashTimer < 50) {
               graphics.setColor(0xFFFFFF);
               graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
               graphics.drawImage(this.logoImage, this.logicalWidth >> 1, this.logicalHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            } else {
               graphics.drawImage(this.splashImage, this.logicalWidth >> 1, this.logicalHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            }
         } else if(this.state == 1) {
            graphics.drawImage(this.splashImage, this.logicalWidth >> 1, this.logicalHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
            graphics.drawImage(titleImage, this.logicalWidth >> 1, 0, Graphics.HCENTER | Graphics.TOP);
            int top = 70;
            int spacing;
            int index;
            // Row centres are top + index*spacing: with a save 100, 130 up to 250; without one,
            // rows 1..5 at 105, 140 up to 245, skipping row 0.
            if(this.midlet.level > 0) {
               spacing = 30;
               index = 0;
               top += 30;
            } else {
               spacing = 35;
               index = 1;
            }

            for(; index < 6; ++index) {
               if(this.selectedIndex == index) {
                  graphics.setColor(0x80888B);
                  // The highlight bar is 30 tall and centred on its row; row 2 at level 0 fills y
                  // 125 to 155.
                  graphics.fillRect(0, top + index * spacing - 15, this.logicalWidth, 30);
               }

               if(index == 3 && this.midlet.sound == 0) {
                  graphics.drawImage(this.soundOffImage, this.logicalWidth >> 1, top + index * spacing, Graphics.HCENTER | Graphics.VCENTER);
               } else {
                  graphics.drawImage(this.menuIcons[index], this.logicalWidth >> 1, top + index * spacing, Graphics.HCENTER | Graphics.VCENTER);
               }
            }

            graphics.setColor(0xEDCC13);
            graphics.fillRect(0, this.logicalHeight - 25, this.logicalWidth, 30);
            // labels[6] and labels[7] sit at the left and right of the bottom bar, over the touch
            // corners that send select and back.
            this.midlet.drawString(this.labels[6], graphics, 5, this.logicalHeight - 21, this.logicalWidth, 0);
            this.midlet.drawString(this.labels[7], graphics, this.logicalWidth - 5, this.logicalHeight - 21, this.logicalWidth, 2);
         } else if(this.state != 2) {
            if(this.state == 3) {
               graphics.setColor(0xD4A006);
               graphics.fillRect(0, 0, this.logicalWidth, this.logicalHeight);
               graphics.setColor(0);
               graphics.drawRect(9, 70, 222, 225);
               graphics.setColor(0xF0BC20);
               graphics.fillRect(11, 72, 218, 221);
               graphics.setColor(0xFAD464);
               graphics.fillRect(15, 107, 210, 182);
               graphics.setColor(0xF4E3B0);
               graphics.fillRect(20, 114, 198, 26);
               graphics.fillRect(20, 149, 198, 26);
               graphics.fillRect(20, 184, 198, 26);
               graphics.fillRect(20, 219, 198, 26);
               graphics.fillRect(20, 254, 198, 26);
               graphics.drawImage(titleImage, this.logicalWidth >> 1, 0, Graphics.HCENTER | Graphics.TOP);
               graphics.drawImage(this.menuIcons[2], 48, 80, Graphics.LEFT | Graphics.TOP);
               // Shifting down 75 puts row i at logical y 117 + 35*i, inside the boxes drawn at
               // 114 + 35*i.
               graphics.translate(0, 75);

               for(int row = 0; row < 5; ++row) {
                  this.midlet.drawString(this.midlet.names[row], graphics, 40, 42 + row * 35);
                  this.midlet.drawString(String.valueOf(this.midlet.scores[row]), graphics, 170, 42 + row * 35);
               }

               // The shift is undone so the back label lands in the bottom bar rather than 75
               // pixels lower.
               graphics.translate(0, -75);
               this.midlet.drawString(this.labels[1], graphics, this.logicalWidth - 5, this.logicalHeight - 21, this.logicalWidth, 2);
            } else if(this.state == 4) {
               graphics.drawImage(this.splashImage, this.logicalWidth >> 1, this.logicalHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
               graphics.drawImage(titleImage, this.logicalWidth >> 1, 0, Graphics.HCENTER | Graphics.TOP);
               graphics.drawImage(this.menuIcons[4], this.logicalWidth >> 1, 48, Graphics.HCENTER | Graphics.TOP);
               graphics.setColor(this.backgroundColor);
               // Covers the splash below y 70 so the page text sits on a plain background.
               graphics.fillRect(0, 70, this.logicalWidth, 270);
               this.midlet.drawString(this.labels[this.helpPage], graphics, 5, 80, this.logicalWidth - 10, 0);
               // Arrows appear only where paging is possible: up from page 1 on, down until page
               // 4.
               if(this.helpPage != 0) {
                  graphics.drawImage(this.upImage, 112, this.logicalHeight - 23, Graphics.LEFT | Graphics.TOP);
               }

               if(this.helpPage != 4) {
                  graphics.drawImage(this.downImage, 112, this.logicalHeight - 11, Graphics.LEFT | Graphics.TOP);
               }

               this.midlet.drawString(this.labels[6], graphics, this.logicalWidth - 5, this.logicalHeight - 21, this.logicalWidth, 2);
            } else if(this.state == 5) {
               graphics.drawImage(titleImage, this.logicalWidth >> 1, 0, Graphics.HCENTER | Graphics.TOP);
               graphics.drawImage(this.menuIcons[5], this.logicalWidth >> 1, 56, Graphics.HCENTER | Graphics.TOP);
               this.midlet.drawString("Version 1.0", graphics, 0, 95, this.logicalWidth, 1);
               this.midlet.drawString("Developed by", graphics, 0, 120, this.logicalWidth, 1);
               // Guarded because a failed load leaves the logo null.
               if(this.logoImage != null) {
                  graphics.drawImage(this.logoImage, this.logicalWidth >> 1, (this.logicalHeight >> 1) + 40, Graphics.HCENTER | Graphics.VCENTER);
               }

               this.midlet.drawString(this.labels[3], graphics, this.logicalWidth - 5, this.logicalHeight - 21, this.logicalWidth, 2);
            } else if(this.state == 6) {
               graphics.setColor(this.backgroundColor);
               graphics.fillRect(0, 0, this.logicalWidth, this.logicalHeight);
               graphics.setColor(0xF6A40C);
               graphics.fillRect(0, 70, this.logicalWidth, 270);
               graphics.drawImage(titleImage, this.logicalWidth >> 1, 30, Graphics.HCENTER | Graphics.VCENTER);
               this.midlet.drawString(this.labels[0], graphics, 32, 150);
               graphics.setColor(this.backgroundColor);
               graphics.fillRect(0, this.logicalHeight - 30, this.logicalWidth, 30);
               // YES on the left and NO on the right sit over the bottom-left corner that exits
               // and the bottom-right one that returns to the menu.
               this.midlet.drawString(this.labels[1], graphics, 8, this.logicalHeight - 20);
               this.midlet.drawString(this.labels[2], graphics, this.logicalWidth - 29, this.logicalHeight - 20);
            }
         }
      }

   }
}
