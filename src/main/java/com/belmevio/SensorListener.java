/*
 * Feeds accelerometer, gravity, rotation-vector and magnetic-field events to FaceOverlapFragment
 * as sequential info for the liveness detector. Each sensor type maps to one info type, other
 * types are ignored, and the fragment decides whether the data is accepted.
 */
package com.belmevio;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.sensetime.stlivenesslibrary.LivenessDetector;

public class SensorListener implements SensorEventListener {

    private FaceOverlapFragment mFragment;

    public SensorListener(FaceOverlapFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        LivenessDetector.WrapperSequentialInfo sequentialInfoName = null;

        if (event != null) {

            // Rotation-vector events are reported as ROTATION_RATE; any type not listed leaves
            // sequentialInfoName null, and the event is dropped.
            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                    sequentialInfoName = LivenessDetector.WrapperSequentialInfo.ACCLERATION;
                    break;
                case Sensor.TYPE_GRAVITY:
                    sequentialInfoName = LivenessDetector.WrapperSequentialInfo.GRAVITY;
                    break;
                case Sensor.TYPE_ROTATION_VECTOR:
                    sequentialInfoName = LivenessDetector.WrapperSequentialInfo.ROTATION_RATE;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    sequentialInfoName = LivenessDetector.WrapperSequentialInfo.MAGNETIC_FIELD;
                    break;
                default:
                    break;
            }

            if (sequentialInfoName != null) {
                addSequentialInfo(sequentialInfoName, event);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 把传感器数据交给fragment添加到detector
     * 
     * @param sequentialInfoName
     *            顺序信息的枚举
     * @param event
     *            传感器事件
     */
    private void addSequentialInfo(LivenessDetector.WrapperSequentialInfo sequentialInfoName, SensorEvent event) {
    	// A null fragment silently drops the event.
    	if (mFragment != null) {
    		mFragment.addSequentialInfo(sequentialInfoName, event);
    	}
    }
}
