package com.rennevel.aldalor.netauction.bean;

import java.io.Serializable;

public class Zhijin implements Serializable {
}
