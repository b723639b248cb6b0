package com.renleto.drugsprohet.view.webview;

/**
 * 药品说明书：与商品说明书页相同，显示 "url" 传入的页面
 */
public class DrugInstructionWebActivity extends ProductInstructionWebActivity {
}
