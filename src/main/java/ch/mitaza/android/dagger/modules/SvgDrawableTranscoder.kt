/*
 * Converts a decoded SVG into a bitmap-backed drawable for Glide. transcode renders the SVG to a
 * Picture, picture2Bitmap draws that Picture onto a new ARGB_8888 bitmap of the same size, and the
 * bitmap is wrapped in a BitmapDrawable using the application's resources.
 */
package ch.mitaza.android.dagger.modules

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Picture
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.PictureDrawable

import ch.mitaza.android.MyAppBase

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

class SvgDrawableTranscoder : ResourceTranscoder<SVG, BitmapDrawable> {

    private fun picture2Bitmap(picture: Picture): Bitmap {
        val drawable = PictureDrawable(picture)
        // PictureDrawable reports the picture's own width and height as its intrinsic size;
        // createBitmap throws if either is zero.
        val bitmap = Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawPicture(drawable.picture)
        return bitmap
    }

    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<BitmapDrawable> {
        val svg = toTranscode.get()
        val picture = svg.renderToPicture()
        val bitmap = picture2Bitmap(picture)
        // Resources come from the app singleton rather than a caller, since transcode receives no
        // Context.
        return SimpleResource(BitmapDrawable(MyAppBase.getInstance().resources, bitmap))
    }
}
