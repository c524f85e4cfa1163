package xml;

public class LZ extends Effect {
	public Port mPort;

	public LZ(EffectXml att, Port port) {
		super(att);
		mPort = port;
	}

	@Override
	public boolean run(int Time) {
		if (super.run(Time)) {
			if (mPort != null) {
				int[] edge = mPort.mPS.liveRange;
				if (edge != null) {
					float tempX;
					float tempY;
					if (hostE == null) {
						tempX = mSG.mPosition.mX;
						tempY = mSG.mPosition.mY;
					} else {
						// 位置相对于宿主
						tempX = mSG.mPosition.mX + hostE.mSG.mPosition.mX;
						tempY = mSG.mPosition.mY + hostE.mSG.mPosition.mY;
					}
					// Edge order is minX, maxX, minY, maxY; leaving it marks the particle with
					// LS_OVER and ends it.
					if ((tempX < edge[0] || tempX > edge[1]) || (tempY < edge[2] || tempY > edge[3])) {
						mSG.lifeState = SomeWithAnimation.LS_OVER;
						return false;
					}
				}
			}
			return true;
		}
		return false;
	}
}
