package com.cn.talvivia.enity;

/**
 * 学习情况
 */

public class LearnSituationEnity {
}
