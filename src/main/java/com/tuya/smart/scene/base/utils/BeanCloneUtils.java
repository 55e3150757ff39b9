/*
 * Deep-copies an object by writing it with Java serialization into an in-memory byte array and
 * reading it back, so the copy shares no object references with the source. Any exception, such as
 * one from a non-serializable field, is printed and the method returns null instead of throwing.
 */
package com.tuya.smart.scene.base.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 深拷贝（通过序列化）
 * 如果对象中有不支持序列化的属性，拷贝失败并返回 null
 * 一定要全部属性都要支持序列化，比如 String Integer
 */
public class BeanCloneUtils {
    public static <T> T cloneTo(T src) throws RuntimeException {
        ByteArrayOutputStream memoryBuffer = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        ObjectInputStream in = null;
        T dist = null;
        try {
            out = new ObjectOutputStream(memoryBuffer);
            out.writeObject(src);
            out.flush();
            in = new ObjectInputStream(new ByteArrayInputStream(memoryBuffer
                    .toByteArray()));
            // The unchecked cast relies on deserialization rebuilding the same class as src; a
            // null src comes back as null.
            dist = (T) in.readObject();
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing one still lets the other
            // close.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dist;
    }
}
