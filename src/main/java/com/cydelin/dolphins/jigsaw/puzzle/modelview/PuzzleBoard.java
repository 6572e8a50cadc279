/*
 * Holds the pieces of one puzzle, built either from freshly cut bitmaps or from a saved directory,
 * and links each piece to its grid neighbours. Both constructors end in linkNeighbors, which reads
 * list index i as row i / columns and column i % columns, so list order must follow the grid.
 * savePuzzle sorts the pieces and writes a JSON header with one entry per piece, optionally with
 * PNG images, and loadPuzzle reads these back and regroups pieces by saved group id. Timing, move
 * count, selection and the listener are shared through static fields here and in UIApplication,
 * PlayPuzzleActivity and PuzzleBoardView.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.widget.Toast;

import com.cydelin.dolphins.jigsaw.puzzle.PlayPuzzleActivity;
import com.cydelin.dolphins.jigsaw.puzzle.UIApplication;
import com.cydelin.dolphins.jigsaw.puzzle.model.Difficulty;
import com.cydelin.mountains.jigsaw.puzzle.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class PuzzleBoard {
    private static final Random random = new Random();

    public final ArrayList<GameListenerRegistry> pieces = new ArrayList<GameListenerRegistry>();
    int marginX = -90;
    int marginY = -160;
    private final int columns;
    public static boolean dirty = false;
    /**
     * Shared by every board and notified each time any board links its neighbours.
     */
    public static PiecesListener listener;

    /**
     * Bitmaps must be in row-major order with the given number of columns per row, since their
     * array order becomes the grid order.
     */
    public PuzzleBoard( Context ctx , Bitmap[] bitmaps , String savePath , int columns , Difficulty style ) {
        for(int i = 0; i < bitmaps.length; i++)
            pieces.add( new GameListenerRegistry( ctx , bitmaps[i] , EdgeShape.basePadding ) );
        this.columns = columns;
        linkNeighbors(columns);
    }

    /**
     * Example with 3 columns and 9 pieces: piece 2 gets no right neighbour because 3 % 3 == 0,
     * piece 3 gets no left neighbour for the same reason, and pieces 0 to 2 get no top neighbour.
     */
    private void linkNeighbors(int columns) {
        for(int i = 0; i < pieces.size(); i++) {
            if(i - columns >= 0)
                pieces.get(i).setTopNeighbor( pieces.get(i - columns) );
            if(i + 1 < pieces.size() && (i + 1) % columns != 0)
                pieces.get(i).setRightNeighbor( pieces.get(i + 1) );
            if(i + columns < pieces.size())
                pieces.get(i).setBottomNeighbor( pieces.get(i + columns) );
            if(i - 1 >= 0 && i % columns != 0)
                pieces.get(i).setLeftNeighbor( pieces.get(i - 1) );
        }
        if(PuzzleBoard.listener != null)
            PuzzleBoard.listener.onPiecesChanged();
    }

    public PuzzleBoard( Context ctx , String dirname ) {
        // The column count comes from the saved header, so loading must finish before neighbours
        // are linked.
        this.columns = this.loadPuzzle( ctx , dirname );
        this.linkNeighbors(this.columns);
    }

    /**
     * dir is joined to the file name as it is, so it must end with a separator. An existing image,
     * an older game's, is written over, and write errors are rethrown unchecked.
     */
    private void savePieceImage( String dir , GameListenerRegistry piece ) {
        try {
            File f = new File( dir + piece.getImageId() + ".png" );
            new File( dir ).mkdirs();
            f.createNewFile();
            FileOutputStream out = new FileOutputStream( dir + piece.getImageId() + ".png" );
            piece.getBitmap().compress( Bitmap.CompressFormat.PNG , 90 , out );
            out.close();
        } catch (IOException e) {
            throw new RuntimeException( e );
        }
    }

    private int countGroups() {
        HashSet<Integer> set = new HashSet<Integer>();
        for (GameListenerRegistry piece : pieces)
            set.add(piece.getGroup().getGroupId());
        return set.size();
    }

    /**
     * The file holds one JSON array: [elapsed time text, move count, padding, column count,
     * then one {x, y, g, s} object per piece]. If reading fails, whatever text was read before the
     * failure is still parsed.
     */
    @SuppressLint("UseSparseArrays")
    public int loadPuzzle( Context ctx , String dirname) {
        this.pieces.clear();
        File f = new File(dirname + "puzzle_data.txt");
        StringBuilder jsonTxt = new StringBuilder();
        BufferedReader br = null;
        try {
            br = new BufferedReader( new FileReader( f ) );
            String line;
            while( (line = br.readLine()) != null )
            {
                jsonTxt.append(line);
            }
            br.close();
        } catch (IOException e) {
            if(br != null) {
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        JSONTokener jsonTokener = new JSONTokener( jsonTxt.toString() );
        JSONArray pieceList = null;
        try {
            // A parse error is rethrown unchecked, and a top-level value that is not an array
            // fails the cast.
            pieceList = (JSONArray) jsonTokener.nextValue();
        } catch (JSONException e) {
            throw new RuntimeException( e );
        }
        String lastPlayed = pieceList.optString( 0 );
        UIApplication app = (UIApplication) ctx.getApplicationContext();
        UIApplication.lastPlayedMillis = app.parseDurationToMillis( lastPlayed );
        UIApplication.moveCount = pieceList.optInt(1);
        int padding = pieceList.optInt(2);
        int numColumns = pieceList.optInt(3);
        // Saved ids serve only as keys for regrouping; each rebuilt group takes a fresh id from
        // PieceGroup's counter, so ids can change across a reload.
        HashMap<Integer, PieceGroup> groups = new HashMap<Integer, PieceGroup>();
        for(int i = 4; i < pieceList.length(); i++) {
            JSONObject jpiece = pieceList.optJSONObject( i );
            int x = jpiece.optInt( "x" );
            int y = jpiece.optInt( "y" );
            int gid = jpiece.optInt( "g" );
            // Images are found by the saved image id plus .png, the same name savePieceImage
            // writes.
            Bitmap b = BitmapFactory.decodeFile( dirname + jpiece.optInt( "s" ) + ".png" );
            GameListenerRegistry piece = new GameListenerRegistry( ctx , b , padding );
            piece.setX( x );
            piece.setY( y );
            PieceGroup group = groups.get( gid );
            if( group == null )
            {
                group = new PieceGroup( piece );
                groups.put( gid , group );
            } else {
                group.addPiece( piece );
            }
            // Needed for the first piece of each group, since the PieceGroup constructor does not
            // set the piece's group; for later pieces addPiece has already done so.
            piece.setGroup( group );
            this.pieces.add( piece );
        }
        return numColumns;
    }

    // Picks a random value in [lower, upper] that skips the sorted excluded values.
    public int randomExcluding( Random rand , int lower , int upper , int[] excep )
    {
        // Draws from a range shrunk by the number of exclusions, then steps past each excluded
        // value it has reached; excep must be ascending and shorter than the range, or nextInt
        // gets a bound of zero or less and throws. Example: lower 0, upper 5, excep {0, 5} calls
        // nextInt(4); a draw of 0 steps past 0 to 1 and stops before 5, a draw of 3 becomes 4, so
        // results run from 1 to 4.
        int randomNumber = lower + rand.nextInt( upper - lower + 1 - excep.length );
        for( int except : excep )
        {
            if( randomNumber < except ) break;
            randomNumber++;
        }
        return randomNumber;
    }

    public ArrayList<GameListenerRegistry> getPieces()
    {
        return pieces;
    }

    public void scatterPieces( int canvasW , int canvasH )
    {
        // Vertical spots leave two tiles at the top and bottom of the canvas; horizontal spots
        // come from the screen width and padding. With width 1080, tile 100 and padding 20,
        // leftMost is max(27, 20) = 27, rightMost is min(913, 920) = 913, and with both ends
        // excluded x falls in 28 to 912.
        int top = PuzzleBuilder.tileSize * 2;
        int availableW = canvasW - PuzzleBuilder.tileSize * 3 / 2;
        int bottom = canvasH - top;
        int leftMost = Math.max( UIApplication.screenWidth / 40 , EdgeShape.basePadding );
        int rightMost = Math.min( UIApplication.screenWidth * 39 / 40 - (PuzzleBuilder.tileSize + EdgeShape.basePadding * 2) , UIApplication.screenWidth - (PuzzleBuilder.tileSize + EdgeShape.basePadding * 2) - EdgeShape.basePadding );
        for( GameListenerRegistry piece : this.pieces )
        {
            piece.setX( this.randomExcluding( random , leftMost , rightMost , new int[] {leftMost , rightMost} ) );
            piece.setY( this.randomExcluding( random , top , bottom , new int[] {top , bottom} ) );
            // Every piece gets a new group of its own, so scattering undoes all joins.
            piece.setGroup( new PieceGroup( piece ) );
        }
    }

    /**
     * A null dirname skips saving. Images are written only when saveImages is set, as for a new
     * board.
     */
    public void savePuzzle( Context ctx , String dirname , boolean saveImages )
    {
        if( dirname == null ) return;
        // Sorting fixes the order pieces are written in, which loadPuzzle keeps and linkNeighbors
        // then reads as grid positions.
        Collections.sort(this.pieces);
        JSONArray listing = new JSONArray();
        // The time is read and cached from the chronometer while one exists. Without one, the
        // cached time is written in seconds, so the header keeps its place.
        if( PlayPuzzleActivity.chronometer != null )
        {
            listing.put( PlayPuzzleActivity.chronometer.getText().toString() );
            UIApplication app = (UIApplication) ctx.getApplicationContext();
            UIApplication.lastPlayedMillis = app.parseDurationToMillis( PlayPuzzleActivity.chronometer.getText().toString() );
        }
        else listing.put( String.valueOf( UIApplication.lastPlayedMillis / 1000 ) );
        listing.put( UIApplication.moveCount );
        // The first piece's padding stands for all pieces; an empty board throws here.
        listing.put( this.pieces.get(0).getPadding() );
        listing.put( this.columns );
        for(GameListenerRegistry piece : this.pieces)
        {
            JSONObject jpiece = new JSONObject();
            try {
                jpiece.put( "x" , piece.getX() );
                jpiece.put( "y" , piece.getY() );
                jpiece.put( "g" , piece.getGroup().getGroupId() );
                jpiece.put( "s" , piece.getImageId() );
            } catch (JSONException e) {
                throw new RuntimeException( e );
            }
            listing.put( jpiece );
            if( saveImages ) this.savePieceImage( dirname , piece );
        }

        String result = listing.toString();
        try {
            // A file that cannot be opened, such as one in a directory that does not exist, shows
            // a toast instead of throwing; without saveImages this method creates no directory.
            PrintWriter out = new PrintWriter( new File( dirname + "puzzle_data.txt" ) );
            out.write( result );
            out.close();
        } catch( FileNotFoundException e ) {
            Toast.makeText( ctx , ctx.getText( R.string.sdcard_error ) , Toast.LENGTH_LONG ).show();
        }
    }

    public void draw( Canvas canvas )
    {
        for(GameListenerRegistry piece : this.pieces)
        {
            // Pieces paint in list order, so later ones cover earlier ones; the flag is true for
            // the selected piece and any piece sharing its group id, and false for all when
            // nothing is selected.
            if(!piece.equals(PuzzleBoardView.selectedPiece) && (PuzzleBoardView.selectedPiece == null || piece.getGroup().groupId != PuzzleBoardView.selectedPiece.getGroup().groupId))
            {
                piece.draw( canvas , false );
            } else {
                piece.draw( canvas , true );
            }
        }
    }

    public void resetPieceOffsets()
    {
        Iterator<GameListenerRegistry> i = this.pieces.iterator();
        while(i.hasNext()) {
            GameListenerRegistry piece = i.next();
            // Joining each piece to its left and top neighbours reaches every shared side once,
            // since each right or bottom join is some neighbour's left or top join.
            piece.connectTo( piece.getLeftNeighbor() );
            piece.connectTo( piece.getTopNeighbor() );
        }
    }

    public double getCompletionRatio()
    {
        // Computes (pieces − groups) / (pieces − 1): with 9 pieces, 9 groups give 0/8 = 0, 5
        // groups give 0.5 and 1 group gives 1. A one-piece board divides zero by zero and yields
        // NaN.
        return (double) (this.pieces.size() - 1 - (this.countGroups() - 1)) / (double) (this.pieces.size() - 1);
    }
}
