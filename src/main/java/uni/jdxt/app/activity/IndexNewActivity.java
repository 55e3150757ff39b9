/*
 * Animates a round progress bar from 0 to 80 after the screen opens. A daemon Timer raises
 * progress by one every 10 ms on its own thread and posts message 1 to a main-thread Handler,
 * which pushes the value to the view. At 80 the timer cancels itself, about 0.8 s after it starts.
 */
package uni.jdxt.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;
import java.util.TimerTask;

import uni.jdxt.app.R;
import uni.jdxt.app.view.RoundProgressBar;

public class IndexNewActivity extends Activity{
	private RoundProgressBar mRoundProgressBar1;
	private int progress=0;//定义进度类型变量
	private Timer timer;//定义计时器类型变量
	private Handler handler=null;//定义Handler类型声明一个handler对象
	private TimerTask task=null;//计时器任务
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index_new);
		mRoundProgressBar1 = (RoundProgressBar) findViewById(R.id.roundProgressBar1);
	        //实例化handler
	        handler=new Handler(){//定义handler事件重写handlerMessage
	        	 @Override
				public void handleMessage(Message msg) {
					switch(msg.what){//判断当前的what值，通过switch语句实现
							//如果msg.what的值为1，则执行相应的进度值并且使用mRoundProgressBar1对象调用setProgress方法设置为progress的值
					        case 1:
					        	 // Falls through to default, which only breaks.
					        	 mRoundProgressBar1.setProgress(progress);
							default:
					          break;
					  }       
					super.handleMessage(msg);
	         }
	        };
	       task=new TimerTask(){//使用该类型对象调用其中的run方法实现功能
	       public void run(){
	         if(progress<80){
	        	 progress=progress+1;
	              Message message=new Message();//创建消息对象
	              message.what=1;//将该对象的状态值定于1
	              handler.sendMessage(message);
	              }else{
	              timer.cancel();//最后强制停止计时器任务执行
	              }
	            }
	       };//定义计时器类新建timer对象    
	      // Passing true makes the timer thread a daemon, so it does not keep the process alive.
	      timer=new Timer(true);
	      timer.schedule(task,10,10);//计时器使用schedule实现计时功能,该task为TimerTask的类型对象,10表示10毫秒后执行      
	  }

}
