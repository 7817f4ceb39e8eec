/*
 * Holds one folder's name, path, file count and file list, plus a set of path filters. addFilter
 * records a non-empty key and turns filtering on; matchesFilter then reports whether a given path
 * contains any recorded key.
 */
package com.drarenex.photorecovery.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件夹信息类
 */
public class FileGroup {

    /**
     * 文件夹名称
     */
    public String name;
    /**
     * 文件夹路径
     */
    public String path;
    /**
     * 文件夹内文件数量
     */
    public int count;
    /**
     * 文件夹内文件列表
     */
    public List<FileInfo> files;

    /**
     * 匹配到的文件数量
     */
    public int matchedCount;

    /**
     * 跳过的文件数量
     */
    public int skippedCount;

    /**
     * 路径过滤列表（按包含关系匹配文件路径）
     */
    public Map<String, Integer> filters = new HashMap<>();

    /**
     * 过滤是否启用
     */
    private boolean filterEnabled = false;

    public FileGroup(String name, String path, int count, List<FileInfo> files) {
        this.name = name;
        this.path = path;
        this.count = count;
        this.files = files;
        this.matchedCount = 0;
        this.skippedCount = 0;
    }

    /**
     * 添加路径过滤项
     * @param filterKey 过滤关键字
     */
    public void addFilter(String filterKey) {
        if (!TextUtils.isEmpty(filterKey)) {
            // Only the keys are read by matchesFilter, so adding the same key twice changes
            // nothing.
            filters.put(filterKey, 1);
            // 添加过滤项后自动启用过滤
            filterEnabled = true;
        }
    }

    /**
     * 检查文件是否应该被过滤
     */
    public boolean matchesFilter(String filePath) {
        // 如果没有启用过滤，返回false（不过滤）
        if (!filterEnabled) {
            // Until a non-empty key has been added, every path is reported as not matching.
            return false;
        }

        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        // 路径包含匹配
        for (Map.Entry<String, Integer> filter : filters.entrySet()) {
            // This is a substring test, not a prefix test. The key "cache" matches both
            // "/a/cache/x.jpg" and "/a/cacheless.jpg".
            if (filePath.contains(filter.getKey())) {
                return true;
            }
        }

        return false;
    }
}
