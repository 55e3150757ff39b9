/*
 * Base for the notification parsers. parse stores the context and message and then runs the
 * afterParse hook, where each subclass builds its CommonMeta and calls renderCommon, which hands
 * the parser to CommonRender. show, shake and media read integer flags from the payload map p: a
 * missing map or key counts as 1, and only 0 gives false.
 */
package com.tuya.smart.push.pushmanager.notify.parser;

import android.content.Context;

import com.tuya.smart.push.pushmanager.bean.PushBean;
import com.tuya.smart.push.pushmanager.notify.meta.CommonMeta;
import com.tuya.smart.push.pushmanager.notify.meta.GoingMeta;
import com.tuya.smart.push.pushmanager.notify.render.CommonRender;
import com.tuya.smart.push.pushmanager.notify.render.GoingRender;

public abstract class BaseNotify implements INotify {

    protected Context context;
    protected PushBean message;
    protected CommonMeta commonMeta;
    protected GoingMeta goingMeta;

    @Override
    public void parse(Context context, PushBean message) {
        // beforeParse runs before the fields are set, so that hook sees only its arguments.
        beforeParse(context, message);
        this.context = context;
        this.message = message;
        afterParse();
    }

    public void beforeParse(Context context, PushBean message) {

    }

    public void afterParse() {

    }

    @Override
    public boolean show() {
        int show;

        // Example: p {"show":0} gives false, {"show":2} gives true, and no entry gives true. A
        // non-Integer value fails the cast with a ClassCastException.
        if (message.getP()==null || message.getP().get("show") == null) {
            show = 1;
        }else {
            show = (Integer) message.getP().get("show");
        }

        return show != 0;
    }

    @Override
    public boolean shake() {
        int shake;

        if (message.getP()==null || message.getP().get("shake") == null) {
            shake = 1;
        }else {
            shake = (Integer) message.getP().get("shake");
        }

        return shake != 0;
    }

    @Override
    public boolean media() {
        int media;

        if (message.getP()==null || message.getP().get("media") == null) {
            media = 1;
        }else {
            media = (Integer) message.getP().get("media");
        }

        return media != 0;
    }

    @Override
    public CommonMeta getCommonMeta() {
        return commonMeta;
    }

    /**
     * The renderer reads from this parser, so commonMeta must be set before this is called.
     */
    protected void renderCommon(){
        new CommonRender().render(context, this);
    }

    @Override
    public GoingMeta getGoingMeta() {
        return goingMeta;
    }

    /**
     * Subclasses that call this must set goingMeta first.
     */
    protected void renderGoing(){
        new GoingRender().render(context,this);
    }

}
