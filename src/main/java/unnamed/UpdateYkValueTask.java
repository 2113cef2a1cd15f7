package unnamed;

import com.evtanix.android.weituo.component.ChiCangListComponent;

/// 更新盈亏值任务类
  public class UpdateYkValueTask implements Runnable {
      
      final ChiCangListComponent component;
      final String stockCode;
      final String value;
      
      public UpdateYkValueTask(ChiCangListComponent component, String stockCode, String value) {
          this.component = component;
          this.stockCode = stockCode;
          this.value = value;
      }
      
      @Override
      public void run() {
          // Skipped when the summary view does not exist, so the value is lost rather than queued.
          if (ChiCangListComponent.getHuiZongView(this.component) != null) {
              ChiCangListComponent.getHuiZongView(this.component).updateYkValue(this.stockCode, this.value);
          }
      }
  }
