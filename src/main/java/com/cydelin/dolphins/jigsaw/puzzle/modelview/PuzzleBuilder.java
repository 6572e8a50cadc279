/*
 * Cuts one image into a square grid of jigsaw pieces and hands them to a new PuzzleBoard. build
 * sizes the image to a width divisible by the column count and stores the tile size in the static
 * tileSize that PuzzleBoard.scatterPieces reads. It then chooses each piece's edge shape in
 * row-major order so touching sides interlock, and masks a padded tile of the image with each
 * shape in that same order.
 */
package com.cydelin.dolphins.jigsaw.puzzle.modelview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.cydelin.dolphins.jigsaw.puzzle.UIApplication;
import com.cydelin.dolphins.jigsaw.puzzle.model.Difficulty;
import com.cydelin.dolphins.jigsaw.puzzle.bitmap.BitmapScaler;

import java.util.Random;

public class PuzzleBuilder {
    
    private static final Random sharedRandom =new Random();
    /**
     * Side length of one tile in pixels, set by each call to build and read statically elsewhere.
     */
    public static int tileSize;
    Random random = new Random();
    private Context context;
    private Difficulty style;
    private Bitmap sourceImage;

    public PuzzleBuilder(Context c)
    {
        this.context = c;
    }

    /**
     * Used for the top-left piece, whose two shape flags are both random.
     */
    private EdgeShape createRandomPiece() {
        EdgeShape piece;
        switch(sharedRandom.nextInt(4)){
            case 0: piece = new EdgeShape( this.context , false , false, style );
                break;
            case 1: piece = new EdgeShape( this.context , false ,  true, style );
                break;
            case 2: piece = new EdgeShape( this.context ,  true , false, style );
                break;
            default: piece = new EdgeShape( this.context ,  true ,  true, style );
                break;
        }
        piece.setOrientation(1);
        return piece;
    }

    /**
     * With 4 columns and 4 rows the corners are 0, 3, 15 and 12.
     */
    private boolean isCorner(int sel_idx, int cols, int rows)
    {
        return sel_idx == 0 || sel_idx == cols - 1 || sel_idx == cols * rows - 1 || sel_idx == rows * cols - cols;
    }

    private boolean randomBoolean() {
        return sharedRandom.nextBoolean();
    }

    /**
     * On a 4 by 4 grid this holds for 1 to 3, 13 to 15 and every index in the first or last
     * column; build asks only about non-corner middle-row indices, so there it picks out the side
     * columns.
     */
    private boolean isEdge(int sel_idx, int cols, int rows)
    {
        return ( sel_idx > 0 && sel_idx < cols ) || ( sel_idx > (cols - 1) * rows && sel_idx < cols * rows ) || sel_idx % cols == 0 || (sel_idx + 1) % cols == 0;
    }
    
    public PuzzleBoard build( Context ctx , int cols , Difficulty style , String savePath )
    {
        this.style = style;
        
        int num_cols , border_mod;
        int able_width = UIApplication.screenWidth;
        
        num_cols = cols;
        
        // Five sixths of the screen width is moved to a multiple of the column count: the
        // remainder is added when that lands on a multiple, otherwise taken away. Example: 900
        // with 7 columns has remainder 4, 904 is not a multiple, so the size becomes 896 and each
        // tile 128 pixels.
        able_width = able_width * 5 / 6;
        border_mod = able_width % num_cols;
        if( ( able_width + border_mod ) % num_cols != 0 )
            border_mod *= -1;
        
        // The image is requested as a square of that size; the cutting loop below walks its actual
        // width and height.
        sourceImage = BitmapScaler.loadScaledBitmap(ctx, savePath, able_width + border_mod, able_width + border_mod);
        
        int cornersPassed = 0;
        
        tileSize = ( able_width + border_mod ) / num_cols;
        EdgeShape[] pieceList = new EdgeShape[num_cols * num_cols];
        pieceList[0] = createRandomPiece();
        
        boolean leftEdge = true;
        
        // cornersPassed counts the corners passed after index 0: top-right, then bottom-left, then
        // bottom-right. Before the first one the loop is on the top row, with 1 it is on the
        // middle rows, and with 2 it is on the bottom row. Each shared side takes the negation of
        // its neighbour's tab, so one side of a join has a tab and the other a slot.
        for( int p = 1 ; p < pieceList.length ; p++ ) {
            if( isCorner( p , num_cols , num_cols ) )
            {
                cornersPassed++;
                if( cornersPassed == 1 )
                {
                    // Corner shapes read only neighbours already built: the top-right its left
                    // one, the bottom-left the one above, the bottom-right both.
                    pieceList[p] = new EdgeShape( ctx ,
                            randomBoolean()
                            , ! pieceList[p - 1].hasRightTab() , style );
                    pieceList[p].setOrientation(2);
                } else if( cornersPassed == 2 ) {
                    pieceList[p] = new EdgeShape( ctx ,
                             ! pieceList[p - num_cols].hasBottomTab() ,
                            randomBoolean() , style );
                } else if( cornersPassed == 3 ) {
                    pieceList[p] = new EdgeShape( ctx ,
                             ! pieceList[p - 1].hasRightTab() ,
                             ! pieceList[p - num_cols].hasBottomTab() , style );
                    pieceList[p].setOrientation( 3 );
                }
            } else {
                if( cornersPassed < 1 )
                {
                    // Top-row pieces take one side from the left neighbour and leave two random.
                    pieceList[p] = new EdgeShape( ctx , 
                            randomBoolean() , 
                            randomBoolean() ,
                            ! pieceList[p - 1].hasRightTab() , style );
                    pieceList[p].setOrientation(1);
                } else if( cornersPassed == 2 )
                {
                    // Bottom-row pieces match both the left neighbour and the one above, with one
                    // random side.
                    pieceList[p] = new EdgeShape( ctx  ,
                             ! pieceList[p - 1].hasRightTab() ,
                             ! pieceList[p - num_cols].hasBottomTab() ,
                            randomBoolean() , style );
                    pieceList[p].setOrientation(3);
                } else {
                    if( isEdge( p , num_cols , num_cols ) )
                    {
                        // In middle rows, edge indices alternate left column, then right column,
                        // so leftEdge starts true for the left edge and flips after each edge piece.
                        if( leftEdge )
                        {
                            pieceList[p] = new EdgeShape( ctx  ,
                                     ! pieceList[p - num_cols].hasBottomTab() ,
                                    randomBoolean() ,
                                    randomBoolean() , style );
                        } else {
                            // A right-column piece matches its left neighbour and the one above.
                            pieceList[p] = new EdgeShape( ctx  ,
                                    randomBoolean() ,
                                     ! pieceList[p - 1].hasRightTab() ,
                                     ! pieceList[p - num_cols].hasBottomTab() , style );
                            pieceList[p].setOrientation(2);
                        }
                        if( leftEdge )
                            leftEdge = false;
                        else
                            leftEdge = true;
                    } else {
                        // An interior piece matches the one above and the left neighbour; its two
                        // random sides are later read by the pieces to its right and below.
                        pieceList[p] = new EdgeShape( ctx  ,
                                 ! pieceList[p - num_cols].hasBottomTab() ,
                                randomBoolean() , 
                                randomBoolean() ,
                                 ! pieceList[p - 1].hasRightTab() , style );
                    }
                }
            }
        }
        
        // create bitmaps of the pieces
        Bitmap[] pieceBitmaps = new Bitmap[ pieceList.length ];
        int idx = 0;
        int padding = pieceList[0].getPadding();
        
        for( int sel_y = 0 ; sel_y < sourceImage.getHeight() ; sel_y += tileSize )
        {
            for( int sel_x = 0 ; sel_x < sourceImage.getWidth() ; sel_x += tileSize )
            {
                // Each tile is padded on every side so tabs can reach into the neighbouring image
                // area.
                Bitmap pieceBitmap = Bitmap.createBitmap( tileSize + ( padding * 2 ) , tileSize + ( padding * 2 ) , Bitmap.Config.ARGB_8888 );

                Canvas canvas = new Canvas( pieceBitmap );
                // Shifting the source by minus the tile origin plus the padding puts the tile's
                // top-left corner padding pixels in, with the surrounding image filling the
                // padding.
                canvas.drawBitmap( sourceImage , ( -sel_x ) + padding , ( -sel_y ) + padding , null );
                Paint clipPaint = new Paint();
                clipPaint.setColor( Color.BLACK );
                // DST_IN keeps the drawn image only where the mask is opaque, cutting out the
                // piece shape.
                clipPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.DST_IN ) );
                Bitmap clipMask = pieceList[idx].getMask();
                canvas.drawBitmap( clipMask , 0.0f , 0.0f , clipPaint );
                pieceBitmaps[idx] = pieceBitmap;
                
                // idx follows the same row-major order as the shape list, so each tile meets its
                // own mask.
                idx++;
            }
        }

        // Recycling frees the source pixels once every tile holds its own copy.
        if(sourceImage != null && !sourceImage.isRecycled()) {
            sourceImage.recycle();
            sourceImage = null;
        }

        // return bitmaps assembled and joined in a new PuzzleBoard object
        return new PuzzleBoard( ctx , pieceBitmaps
                , ((UIApplication)ctx.getApplicationContext()).getPuzzleDirectory(savePath,cols)
                , cols , style );
    }
}
