/*
 * Supplies fixed speed-up packages in two groups: smart speed-up trials and short-term day-priced
 * upgrades. Each call returns a new list.
 */
package com.zenronix.kkt.catalog;

import com.zenronix.kkt.model.BuySpeedupPackageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 宽带提速套餐（硬编码数据）
 */
public class SpeedupPackageCatalog {

    public static List<BuySpeedupPackageVo> getSpeedupPackages() {
        List<BuySpeedupPackageVo> packages = new ArrayList<BuySpeedupPackageVo>();
        // 10240 is 10 × 1024, matching "10M". The values 300, 180 and 60 equal 5, 3 and 1 hours in
        // minutes, as the names state.
        packages.add(new BuySpeedupPackageVo("1",
                "1000200013612","10M智能提速包_免费体验5小时",
                "10M智能提速包_免费体验5小时",10240,0,300,0));
        packages.add(new BuySpeedupPackageVo("2",
                "100020001361","10M智能提速包_9元体验3小时",
                "10M智能提速包_9元体验3小时",10240,9,180,14));
        packages.add(new BuySpeedupPackageVo("3",
                "100020001360","10M智能提速包_3元体验1小时",
                "10M智能提速包_3元体验1小时",10240,3,60,7));
        return packages;
    }

    public static List<BuySpeedupPackageVo> getShortTermSpeedupPackages() {
        List<BuySpeedupPackageVo> packages = new ArrayList<BuySpeedupPackageVo>();
        // 2048 and 4096 are 2 × 1024 and 4 × 1024, matching "2M" and "4M". The last two numbers
        // are zero here, unlike the smart packages.
        packages.add(new BuySpeedupPackageVo("4",
                "1000000010091","2M","2元/天(短期提速2M)",2048,2,0,0));
        packages.add(new BuySpeedupPackageVo("5",
                "1000000010092","4M","4元/天(短期提速4M)",4096,4,0,0));
        return packages;
    }

}
