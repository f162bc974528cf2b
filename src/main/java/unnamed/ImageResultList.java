/*
 * Parcelable wrapper around one SparseArray of images so it can be passed through a Parcel.
 * writeToParcel and the Parcel constructor must read and write in the same order, and CREATOR
 * rebuilds instances through that constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.rennevel.aldalor.core.model.ResultImageModel;

public class ImageResultList implements Parcelable {

    private SparseArray images;

    public SparseArray getImages() {
        return images;
    }

    public void setImages(SparseArray images) {
        this.images = images;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSparseArray(images);
    }

    public ImageResultList(Parcel source) {
        // The ResultImageModel class loader is passed so parcelable values stored in the array can
        // be recreated on read.
        images = source.readSparseArray(ResultImageModel.class.getClassLoader());
    }

    public ImageResultList() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Creator is raw, so the framework-facing createFromParcel and newArray delegate to
     * helpers that return the concrete types.
     */
    @SuppressWarnings("unchecked")
    public final static Creator<ImageResultList> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return createList(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }

        public ImageResultList createList(Parcel source) {
            return new ImageResultList(source);
        }

        public ImageResultList[] createArray(int size) {
            return new ImageResultList[size];
        }

    };
}
