package app.gift.filter;

import com.prisario.appwall.GiftEntity;

import java.util.List;

/**
 * Returns Object so implementations can yield either one GiftEntity or a List; callers cast.
 */
public interface GiftSelector {

    /**
     * 查询对应gift
     *
     * @param gifts 全部gift数据源
     * @return 筛选结果
     */
    Object select(List<GiftEntity> gifts);
}
