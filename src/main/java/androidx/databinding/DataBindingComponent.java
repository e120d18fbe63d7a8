package androidx.databinding;

/**
 * 数据绑定编译器生成的组件接口；本应用没有自定义的绑定适配器
 */
public interface DataBindingComponent {
}
